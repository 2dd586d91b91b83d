package cn.com.gallaria.NewHealth.protocol.tools.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 拍照、相册选图与裁剪；结果在onActivityResult中以请求码1（相册）、2（相机）、3（裁剪）返回
 */
public class ImagePicker {
	private static final int MAX_SIDE = 1024;

	/**
	 * Opens the camera writing to a new file in dir and returns that file's path.
	 */
	public static String takePhoto(Activity activity, String dir) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 2);
		return file.getPath();
	}

	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Square crop; the cropped bitmap comes back under request code 3 in the extra "data".
	 */
	public static void crop(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * The picked image: from the album's Uri for type 1, from the camera file at path for type 2;
	 * scaled down to at most 1024 pixels a side. Null when there is none.
	 */
	public static Bitmap loadBitmap(Activity activity, int type, Intent data, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (type == 2) {
			if (path == null) {
				return null;
			}
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		}
		if (data == null || data.getData() == null) {
			return null;
		}
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			BitmapFactory.decodeStream(in, null, options);
			closeQuietly(in);
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			in = activity.getContentResolver().openInputStream(data.getData());
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				closeQuietly(in);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static int sampleSize(BitmapFactory.Options options) {
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		return sample;
	}
}
