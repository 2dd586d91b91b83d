/*
 * The start command (see README): Robolectric launches the manifest's launcher activity with the
 * stand-in server running, follows the activities the app starts, prints each screen's title and
 * visible texts as the start settles, and writes a screenshot of each screen to target/start/.
 * Options (system properties): start.user and start.password save credentials as a returning user
 * (the guide counts as seen); start.taps lists button texts to tap, in order, as they appear.
 */
package stub.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException {
		StubServer server = Host.startServer();
		Context app = RuntimeEnvironment.getApplication();
		String user = System.getProperty("start.user", "");
		if (!user.isEmpty()) {
			app.getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE).edit()
					.putString("MAP_LOGIN_USERNAME", user)
					.putString("MAP_LOGIN_PASSWORD", System.getProperty("start.password", ""))
					.putBoolean("MAP_GUIDR_ISFIRSTIN", false).commit();
		}
		Deque<String> taps = new ArrayDeque<>();
		for (String tap : System.getProperty("start.taps", "").split(",")) {
			if (!tap.isBlank()) {
				taps.add(tap.strip());
			}
		}
		File shots = new File("target/start");
		shots.mkdirs();
		System.out.println("NewHealth start, stand-in server at " + server.baseUrl());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Host.launch(launch);
		for (int step = 1; screen != null && step <= 12; step++) {
			Host.settle(2500);
			print(step, screen);
			shoot(screen, new File(shots, step + "-" + screen.getClass().getSimpleName() + ".png"));
			Intent next = Host.nextStarted();
			while (next == null && !taps.isEmpty()) {
				String text = taps.poll();
				TextView button = find(screen.getWindow().getDecorView(), text);
				System.out.println("   tap \"" + text + "\"" + (button == null ? ": not on this screen" : ""));
				if (button != null) {
					button.performClick();
					Host.settle(2500);
					next = Host.nextStarted();
				}
			}
			screen = next == null || next.getComponent() == null ? null : Host.launch(next);
		}
		server.stop();
	}

	/** A view showing the text; pages through view pagers to find it. */
	private static TextView find(View root, String text) {
		TextView found = Host.findText(root, text);
		ViewPager pager = pager(root);
		while (found == null && pager != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1, false);
			Host.settle(200);
			found = Host.findText(root, text);
		}
		return found;
	}

	private static ViewPager pager(View view) {
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager found = pager(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void print(int step, Activity screen) {
		System.out.println(step + ". " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
		System.out.println("   " + Arrays.toString(Host.texts(screen.getWindow().getDecorView()).toArray()));
	}

	private static void shoot(Activity screen, File file) throws IOException {
		View decor = screen.getWindow().getDecorView();
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + file);
	}
}
