/*
 * Host stand-in for Robolectric (test scope): the system's media provider ("media"), which Robolectric
 * lacks. For an app targeting an SDK below 30, Android turns a camera intent's file:// output into a
 * content Uri by asking this provider to scan the file; it answers with a content Uri for the file
 * and opens that Uri on the file, so the camera writes where the app reads.
 */
package stub.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaProviderStandIn extends ContentProvider {
	private final List<String> files = new ArrayList<>();

	/** Registers the provider under the media authority. */
	public static void register() {
		Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** "scan_file" with the file's path: {EXTRA_STREAM: content://media/external/file/N}. */
	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method) || arg == null) {
			return null;
		}
		if (!files.contains(arg)) {
			files.add(arg);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Files.getContentUri("external").buildUpon()
				.appendPath(String.valueOf(files.indexOf(arg) + 1)).build());
		return out;
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
		if (index < 0 || index >= files.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(files.get(index)), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
