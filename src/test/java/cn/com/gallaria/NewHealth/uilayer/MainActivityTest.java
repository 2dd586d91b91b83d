/*
 * Tests the main screen's tabs, side menu and home entries; every test starts logged out because
 * the AppTest.Server rule runs a fresh server with no user. Some tests log in halfway with
 * AppTest.login and then repeat the same tap on the same MainActivity to see the logged-in result.
 * startMain settles 500 ms so the embedded tab activities are up before any click, and home()
 * reads the home tab's activity, kept under the tag tab_one.
 */
package cn.com.gallaria.NewHealth.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.HealthMonitorActivity;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.WalletFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.AccountSpaceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server();

	private MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle(500);
		return main;
	}

	private HomeActivity home(MainActivity main) {
		return (HomeActivity) main.getLocalActivityManager().getActivity("tab_one");
	}

	@Test
	public void tabsTwoAndFourAskForLoginUntilLoggedIn() {
		MainActivity main = startMain();
		// While logged out, tab 2 starts LoginActivity for a result with request code 1000 and
		// leaves tab_one selected.
		main.findViewById(R.id.tabFrame2).performClick();
		ShadowActivity.IntentForResult login = shadowOf((android.app.Activity) main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1000, login.requestCode);
		assertEquals("tab_one", main.getTabHost().getCurrentTabTag());

		// After logging in, tabs 2, 4 and 1 switch the embedded activity to the health monitor,
		// the wallet and home.
		AppTest.login("zhangsan", "123456");
		main.findViewById(R.id.tabFrame2).performClick();
		assertEquals("tab_two", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HealthMonitorActivity);
		main.findViewById(R.id.tabFrame4).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof WalletFragmentActivity);
		main.findViewById(R.id.tabFrame1).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
	}

	@Test
	public void theHomeMenuButtonOpensTheSideMenuWithTheAccountItems() {
		MainActivity main = startMain();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// The home title bar's left button toggles the side menu: the first click opens it with
		// the account items and AccountSpaceActivity under the tag menu, and the second click
		// closes it.
		home(main).findViewById(R.id.titleBarLeftImgBtn).performClick();
		Host.settle(300);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		View menu = main.findViewById(R.id.menu_frame);
		assertTrue(Host.texts(menu).contains("我的空间"));
		assertTrue(Host.texts(menu).contains("退出登录"));
		assertTrue(main.getLocalActivityManager().getActivity("menu") instanceof AccountSpaceActivity);
		home(main).findViewById(R.id.titleBarLeftImgBtn).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void logoutFromTheHomeTabShowsTheLoginPrompt() {
		AppTest.login("zhangsan", "123456");
		MainActivity main = startMain();
		HomeActivity home = home(main);
		// The home header shows the name that the server gives for zhangsan once logged in.
		assertNotNull(Host.findText(home.getWindow().getDecorView(), "张三"));

		home.findViewById(R.id.homeUserLayout).performClick();
		Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录").performClick();
		// Logging out from the user dialog brings up the 请登录 prompt within 5000 ms; the default
		// true in the flag check means the flag has to be written as false.
		assertTrue(Host.waitFor(() -> Host.findText(home.getWindow().getDecorView(), "请登录") != null, 5000));
		assertFalse(AppTest.loginPrefs().getBoolean("MAP_LOGIN_SUCCESS", true));
	}

	@Test
	public void aHomeEntryOpensItsScreenOnceLoggedIn() {
		MainActivity main = startMain();
		HomeActivity home = home(main);
		home.findViewById(R.id.homeEntryHistory).performClick();
		// While logged out, the history entry starts nothing and asks in a dialog, whose 登录 button
		// opens LoginActivity; once logged in, the same entry opens HistoryActivity.
		assertNull(Host.nextStarted());
		Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录").performClick();
		assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		AppTest.login("zhangsan", "123456");
		home.findViewById(R.id.homeEntryHistory).performClick();
		Intent history = Host.nextStarted();
		assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
	}
}
