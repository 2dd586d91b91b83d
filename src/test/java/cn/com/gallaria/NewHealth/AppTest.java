package cn.com.gallaria.NewHealth;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;
import stub.server.StubServer;

/**
 * Shared by the tests: the app's saved login state, and a login through the app's own auto-login.
 */
public final class AppTest {
	private AppTest() {
	}

	/** A test rule: the stand-in server runs for each test, with the user logged in when one is given. */
	public static final class Server extends ExternalResource {
		private final String user;
		private final String password;
		public StubServer stub;

		public Server() {
			this(null, null);
		}

		public Server(String user, String password) {
			this.user = user;
			this.password = password;
		}

		@Override
		protected void before() {
			stub = Host.startServer();
			if (user != null) {
				login(user, password);
			}
		}

		@Override
		protected void after() {
			stub.stop();
		}
	}

	public static SharedPreferences loginPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
	}

	/** Draws a gesture pattern through the cells (0-8, row by row) of a 3x3 pattern view. */
	public static void draw(View patternView, int... cells) {
		float size = Math.min(patternView.getWidth() - patternView.getPaddingLeft() - patternView.getPaddingRight(),
				patternView.getHeight() - patternView.getPaddingTop() - patternView.getPaddingBottom()) / 3f;
		float left = patternView.getPaddingLeft() + (patternView.getWidth() - patternView.getPaddingLeft()
				- patternView.getPaddingRight() - size * 3) / 2;
		float top = patternView.getPaddingTop() + (patternView.getHeight() - patternView.getPaddingTop()
				- patternView.getPaddingBottom() - size * 3) / 2;
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = left + size * (cells[i] % 3 + 0.5f);
			float y = top + size * (cells[i] / 3 + 0.5f);
			patternView.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				patternView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	/** Saves the credentials and logs in with them as the app does at every start. */
	public static void login(String user, String password) {
		Context app = RuntimeEnvironment.getApplication();
		loginPrefs().edit().putString("MAP_LOGIN_USERNAME", user).putString("MAP_LOGIN_PASSWORD", password)
				.putBoolean("MAP_GUIDR_ISFIRSTIN", false).commit();
		new HttpRequest(app).autoLogin(app, true);
		assertTrue("logged in as " + user, Host.waitFor(() -> loginPrefs().getBoolean("MAP_LOGIN_SUCCESS", false), 8000));
	}
}
