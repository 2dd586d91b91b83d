/*
 * Tests two side-menu screens of the main activity under a server rule logged in as zhangsan.
 * openFromMenu taps an item inside the embedded menu activity and launches the activity that the
 * tap started. The about test first sees the up-to-date tip and then raises the server's latest
 * version. It runs the logo activity until that activity shows a dialog, then reopens about to
 * find the download tip, whose tap starts an install intent. The help test opens one question and
 * checks the title and URL of the page it shows.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.LogoActivity;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.host.Host;

/** The side menu's about page (version check) and help list. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHelperTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/**
	 * Built once per test instance; the menu lives in its local activity manager under the id
	 * menu.
	 */
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * The type of the caller's variable fixes T, so opening the wrong screen fails with a cast
	 * error at the assignment.
	 */
	private <T extends android.app.Activity> T openFromMenu(int item) {
		main.getLocalActivityManager().getActivity("menu").findViewById(item).performClick();
		return Host.launch(Host.nextStarted());
	}

	private static boolean tipIs(AboutActivity about, String text) {
		return text.equals(((TextView) about.findViewById(R.id.aboutUpgradeTipText)).getText().toString());
	}

	@Test
	public void aboutIsUpToDateUntilTheServerHasANewerVersionWhichItDownloads() {
		AboutActivity about = openFromMenu(R.id.mainMenuAboutLayout);
		assertTrue(Host.waitFor(() -> tipIs(about, "已经是最新版本"), 3000));

		// Raises the server's version, so the next check finds a newer one than the app's.
		server.stub.setLatestVersion(2, "1.1");
		// The about screen opened earlier still shows the old tip, so a fresh one is opened only
		// after the logo activity's dialog appears.
		Robolectric.buildActivity(LogoActivity.class).setup();
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
		AboutActivity newer = openFromMenu(R.id.mainMenuAboutLayout);
		assertTrue(Host.waitFor(() -> tipIs(newer, "有新版本，点击下载"), 3000));
		newer.findViewById(R.id.aboutUpgradeLayout).performClick();
		// Waits up to 5000 for the started intent, since it may not have been started by the time
		// the tap returns.
		Intent install = Host.awaitStarted(5000);
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aHelpQuestionOpensItsPage() {
		HelperActivity help = openFromMenu(R.id.mainMenuHelperLayout);
		ListView list = (ListView) help.findViewById(R.id.helperListView);
		// Exactly six questions are expected; row 1 is clicked with position and id 1.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 5000));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent page = Host.nextStarted();
		assertEquals(HtmlTextActivity.class.getName(), page.getComponent().getClassName());
		HtmlTextActivity shown = Host.launch(page);
		assertEquals("忘记密码怎么办？", ((TextView) shown.findViewById(R.id.titleBarText)).getText().toString());
		// The page URL joins the server's base URL and the question's page path, here /help/page/2
		// for row 1.
		assertEquals(server.stub.baseUrl() + "/help/page/2",
				shadowOf((WebView) shown.findViewById(R.id.htmlWebView)).getLastLoadedUrl());
	}
}
