/*
 * Covers the pattern lock. Setup stores a pattern only once it has been drawn the same way twice,
 * the lock screen started at screen off opens with the saved pattern, and five wrong patterns send
 * the user to login. Unlike the other tests, this class starts and stops the server itself, and
 * teardown resets the static LockActivity.isShowing flag. Patterns are drawn with AppTest.draw as
 * node indexes and read back from the MAP_SHARE_LOCK preferences, where the pattern is the indexes
 * joined, so 0, 1, 2, 5 is stored as 0125.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
	private StubServer server;
	private final SharedPreferences lock = RuntimeEnvironment.getApplication()
			.getSharedPreferences("MAP_SHARE_LOCK", Context.MODE_PRIVATE);

	@Before
	public void setUp() {
		server = Host.startServer();
	}

	@After
	public void tearDown() {
		LockActivity.isShowing = false;
		server.stop();
	}

	@Test
	public void setupSavesAPatternDrawnTwiceTheSame() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockSetupActivity.class).putExtra("status", 1);
		LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class, intent).setup().get();
		// With status 1, the title bar's right action reads as a skip.
		assertEquals("跳过", ((TextView) setup.findViewById(R.id.titleBarRight)).getText().toString());

		// The drawings are, in order, a three-node one, 0125, a different 0124 and then 0125
		// again; the check in between shows the mismatch stored nothing.
		AppTest.draw(setup.patternView, 0, 1, 2);
		AppTest.draw(setup.patternView, 0, 1, 2, 5);
		AppTest.draw(setup.patternView, 0, 1, 2, 4);
		assertNull("a different second drawing saves nothing", lock.getString("MAP_LOCK_KEY", null));
		AppTest.draw(setup.patternView, 0, 1, 2, 5);
		// Only the repeated 0125 is stored, the lock is switched on, and setup finishes.
		assertEquals("0125", lock.getString("MAP_LOCK_KEY", null));
		assertTrue(lock.getBoolean("MAP_LOCK_ISOPEN_KEY", false));
		assertTrue(setup.isFinishing());
	}

	private LockActivity lockAfterScreenOff() {
		// Stores the pattern 0125 and turns the lock on before any screen exists, so the
		// screen-off handling finds a lock to show.
		lock.edit().putString("MAP_LOCK_KEY", "0125").putBoolean("MAP_LOCK_ISOPEN_KEY", true).commit();
		// Builds an AboutActivity as the screen that is open when the screen-off broadcast is
		// sent.
		Robolectric.buildActivity(AboutActivity.class).setup();
		Host.settle(300);
		// Drains the starts already queued, so the next start taken after the broadcast is the
		// lock screen's.
		while (Host.nextStarted() != null) {
			// drop what the screen started for itself
		}
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Intent started = Host.awaitStarted(3000);
		assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
		return Host.launch(started);
	}

	@Test
	public void theSavedPatternUnlocksTheLockScreenShownAtScreenOff() {
		LockActivity activity = lockAfterScreenOff();
		AppTest.draw(activity.patternView, 0, 1, 2, 5);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fiveWrongPatternsSendTheUserToLogin() {
		// Setting the success flag to true first makes its reset to false after the fifth failure
		// observable.
		AppTest.loginPrefs().edit().putBoolean("MAP_LOGIN_SUCCESS", true).putString("MAP_LOGIN_PASSWORD", "123456").commit();
		LockActivity activity = lockAfterScreenOff();
		// Each of the first four wrong drawings counts the remaining tries down from 4 to 1 in the
		// tips text and leaves the lock screen open.
		for (int left = 4; left >= 1; left--) {
			AppTest.draw(activity.patternView, 6, 7, 8, 5);
			assertEquals("密码错误，您可以再试" + left + "次",
					((TextView) activity.findViewById(R.id.lockOpenTips)).getText().toString());
			assertFalse(activity.isFinishing());
		}
		// The fifth wrong drawing starts login with LoginStatus 0, clears the login success flag
		// and removes the saved pattern.
		AppTest.draw(activity.patternView, 6, 7, 8, 5);
		Intent login = Host.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, login.getIntExtra("LoginStatus", -1));
		assertFalse(AppTest.loginPrefs().getBoolean("MAP_LOGIN_SUCCESS", true));
		assertNull(lock.getString("MAP_LOCK_KEY", null));
	}
}
