package cn.com.gallaria.NewHealth;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.robolectric.RuntimeEnvironment;

import stub.host.Host;

/**
 * Shared by the tests: the app's saved login state, and a login through the app's own auto-login.
 */
public final class AppTest {
	private AppTest() {
	}

	public static SharedPreferences loginPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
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
