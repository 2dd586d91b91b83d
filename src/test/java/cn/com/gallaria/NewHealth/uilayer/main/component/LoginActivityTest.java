/*
 * Tests LoginActivity under the AppTest.Server rule with no account passed to it, reading the
 * saved login state through AppTest.loginPrefs. The login helper types a name and password into
 * the activity's fields, clicks the login button and lets the app settle, after which each test
 * checks the preferences, the toast and the next started activity. The tests cover a login opened
 * from the guide, one opened for a result, and failures caused by a wrong password and by a locked
 * account.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server();
	private final SharedPreferences prefs = AppTest.loginPrefs();

	private LoginActivity login(LoginActivity activity, String user, String password) {
		activity.userNameEdit.setText(user);
		activity.passwordEdit.setText(password);
		activity.findViewById(R.id.loginBtn).performClick();
		// The assertions that follow do not wait on their own, so this fixed 800 settle must cover
		// the login request.
		Host.settle(800);
		return activity;
	}

	@Test
	public void aLoginOpenedFromTheGuideSavesTheUserAndLeadsToTheMainScreen() throws Exception {
		LoginActivity activity = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zhangsan", "123456");

		assertTrue(prefs.getBoolean("MAP_LOGIN_SUCCESS", false));
		assertEquals("zhangsan", prefs.getString("MAP_LOGIN_USERNAME", ""));
		assertEquals("123456", prefs.getString("MAP_LOGIN_PASSWORD", ""));
		// The user info is saved as a JSON string; the {} default makes a missing entry fail at
		// getString instead of at parsing.
		assertEquals("张三", new JSONObject(prefs.getString("MAP_LOGIN_USERINFO", "{}")).getString("realName"));
		boolean pushStarted = false;
		// Drains every service start the shadow application recorded, because other services can
		// be started before or after the push service.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			pushStarted |= "cn.com.gallaria.NewHealth.action.PUSHSERVICE".equals(started.getAction());
		}
		assertTrue("the push service is started", pushStarted);
		// With no calling activity, a successful login starts the main screen and finishes the
		// login activity.
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLoginOpenedForResultReturnsToItsCaller() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Setting a calling activity makes the login count as started for a result, so success
		// finishes it without starting the main screen.
		shadowOf(activity).setCallingActivity(new ComponentName(activity, MainActivity.class));
		login(activity, "13800138000", "123456");
		assertTrue(prefs.getBoolean("MAP_LOGIN_SUCCESS", false));
		assertTrue(activity.isFinishing());
		assertNull(Host.nextStarted());
	}

	@Test
	public void wrongPasswordsAndLockedAccountsStayLoggedOut() {
		LoginActivity activity = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zhangsan", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("MAP_LOGIN_SUCCESS", false));
		assertEquals("zhangsan", prefs.getString("MAP_LOGIN_USERNAME", ""));
		// The x default tells a stored empty password apart from a missing one: the wrong password
		// is saved as an empty string.
		assertEquals("", prefs.getString("MAP_LOGIN_PASSWORD", "x"));
		// After a wrong password the field is emptied, while the user name stays saved for the
		// next try.
		assertEquals("", activity.passwordEdit.getText().toString());
		assertFalse(activity.isFinishing());

		// The same activity is reused because it did not finish; the locked account gets its own
		// toast and leaves the success flag false.
		login(activity, "lisi", "123456");
		assertEquals("您的账户已被锁定!", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("MAP_LOGIN_SUCCESS", false));
	}
}
