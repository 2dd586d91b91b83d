/*
 * Drives the start screen, LogoActivity, against a server that Host starts before each test and
 * stops after it, and checks which screen comes next. The saved-login preferences choose the way:
 * an unset first-run flag leads to the guide, saved credentials are logged in automatically and
 * set MAP_LOGIN_SUCCESS, and a newer server version is first offered in a dialog.
 */
package cn.com.gallaria.NewHealth.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.main.GuideActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stub.host.Host;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	private StubServer server;
	private SharedPreferences login;

	@Before
	public void setUp() {
		// Each test gets a new server, and tearDown stops it even when the test fails, since JUnit
		// runs @After either way.
		server = Host.startServer();
		login = RuntimeEnvironment.getApplication().getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the intent of the screen that the start screen opens, waiting up to 8000 ms for it,
	 * and checks that the start screen has finished itself.
	 */
	private Intent start() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = Host.awaitStarted(8000);
		assertNotNull("the start screen leads on", next);
		assertTrue(logo.isFinishing());
		return next;
	}

	/** Swipes the guide to its last page and taps its start button; the screen that button starts. */
	private static Intent startFromTheGuidesLastPage(Intent guide) {
		GuideActivity activity = Host.launch(guide);
		android.support.v4.view.ViewPager pager = activity.findViewById(cn.com.gallaria.NewHealth.R.id.guideViewpager);
		// Jumps to the last page with no scroll animation; the 300 ms settle lets that page lay
		// out before its button is looked up by its text.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		Host.settle(300);
		Host.findText(activity.getWindow().getDecorView(), "立即体验").performClick();
		return Host.nextStarted();
	}

	@Test
	public void firstRunShowsTheGuideWhoseStartButtonLeadsToLogin() {
		Intent guide = start();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		assertEquals(LoginActivity.class.getName(), startFromTheGuidesLastPage(guide).getComponent().getClassName());
		// The guide's start button stores the first-run flag as false; with the default true in
		// this check, a flag that is never written fails the assert.
		assertFalse(login.getBoolean("MAP_GUIDR_ISFIRSTIN", true));
	}

	@Test
	public void firstRunWithSavedCredentialsLogsInAndTheGuideLeadsToTheMainScreen() {
		// Only the credentials are saved, so the first-run flag is still unset and the guide shows
		// while the automatic login runs; waiting for MAP_LOGIN_SUCCESS before the tap makes the
		// button lead to the main screen instead of login.
		login.edit().putString("MAP_LOGIN_USERNAME", "zhangsan").putString("MAP_LOGIN_PASSWORD", "123456").commit();
		Intent guide = start();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue("logged in", Host.waitFor(() -> login.getBoolean("MAP_LOGIN_SUCCESS", false), 8000));

		assertEquals(MainActivity.class.getName(), startFromTheGuidesLastPage(guide).getComponent().getClassName());
		assertTrue(login.getBoolean("MAP_LOGIN_SUCCESS", false));
	}

	@Test
	public void aNewerServerVersionOffersTheUpdateWhichDownloadsOrIsDeclined() {
		// The server reports version code 2, named 1.1, as its latest; the start screen offers it
		// in a dialog and, as the 2000 ms settle shows, opens no screen while the dialog waits.
		server.setLatestVersion(2, "1.1");
		Robolectric.buildActivity(LogoActivity.class).setup();
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
		View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(Host.findText(offer, "发现新版本 1.1，是否立即更新？"));
		Host.settle(2000);
		assertNull("the start screen waits for the answer", Host.nextStarted());

		Host.findText(offer, "立即更新").performClick();
		Intent install = Host.awaitStarted(5000);
		// Accepting ends in an install intent for the downloaded APK, and a non-empty file shows
		// the download was written.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		// Clears the dialog record so that the next lookup finds the second launch's dialog;
		// declining it goes on to the guide because the first-run flag is still unset.
		ShadowDialog.reset();
		Robolectric.buildActivity(LogoActivity.class).setup();
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
		Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "以后再说").performClick();
		assertEquals(GuideActivity.class.getName(), Host.awaitStarted(3000).getComponent().getClassName());
	}

	@Test
	public void savedCredentialsLogInAndLeadToTheMainScreen() {
		// With the first-run flag false the guide is skipped, and after the saved login succeeds
		// the main screen is started with AUTOLOGIN 1108.
		login.edit().putString("MAP_LOGIN_USERNAME", "zhangsan").putString("MAP_LOGIN_PASSWORD", "123456")
				.putBoolean("MAP_GUIDR_ISFIRSTIN", false).commit();
		Intent main = start();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1108, main.getIntExtra("AUTOLOGIN", 0));
		assertTrue(login.getBoolean("MAP_LOGIN_SUCCESS", false));
	}

	@Test
	public void aWrongSavedPasswordLeavesTheLoginFlagFalseAndLeadsToLogin() {
		login.edit().putString("MAP_LOGIN_USERNAME", "zhangsan").putString("MAP_LOGIN_PASSWORD", "wrong")
				.putBoolean("MAP_GUIDR_ISFIRSTIN", false).commit();
		Intent next = start();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(login.getBoolean("MAP_LOGIN_SUCCESS", false));
	}
}
