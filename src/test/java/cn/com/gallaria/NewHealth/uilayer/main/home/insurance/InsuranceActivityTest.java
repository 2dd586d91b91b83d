/*
 * Drives the insurance screen through its two tabs and its title button under Robolectric, with a
 * server rule answering the network calls. The test launches the activity and checks that page 0
 * and the company tab start highlighted in yellow. It taps the second tab to reach page 1 and
 * waits for the help list shown there to load. It then moves the pager back in code to check that
 * the tab colours follow the page, and finally checks the intent that the title button starts.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.AboutActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.HelperActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;

/** The insurance screen: two tabs over a pager (the about and help pages stand in) and the claim report. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceActivityTest {
	/**
	 * This server rule is built without a user and password, while the other tests in this
	 * document pass zhangsan's login.
	 */
	@Rule
	public final AppTest.Server server = new AppTest.Server();

	@Test
	public void theTabsSwitchThePagesAndTheTitleButtonOpensTheClaimReport() {
		InsuranceActivity insurance = Host.launch(new Intent(RuntimeEnvironment.getApplication(),
				InsuranceActivity.class));
		// Gives the embedded pages time to be created before the local activity manager is asked
		// for activity01.
		Host.settle(500);
		ViewPager pager = (ViewPager) insurance.findViewById(R.id.viewPagerContainer);
		TextView company = (TextView) insurance.findViewById(R.id.insuranceCompany);
		TextView mine = (TextView) insurance.findViewById(R.id.insuranceMine);
		int yellow = insurance.getResources().getColor(R.color.yellow_f9426);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(yellow, company.getCurrentTextColor());
		assertTrue(insurance.getLocalActivityManager().getActivity("activity01") instanceof AboutActivity);

		mine.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(yellow, mine.getCurrentTextColor());
		assertEquals(insurance.getResources().getColor(R.color.black), company.getCurrentTextColor());
		HelperActivity help = (HelperActivity) insurance.getLocalActivityManager().getActivity("activity02");
		ListView helpList = (ListView) help.findViewById(R.id.helperListView);
		// The help list fills asynchronously, and row 1 is read next, so the list must hold at
		// least two rows.
		assertTrue(Host.waitFor(() -> helpList.getAdapter() != null && helpList.getAdapter().getCount() > 1, 5000));
		assertTrue(Host.texts(helpList.getAdapter().getView(1, null, helpList)).contains("忘记密码怎么办？"));

		// The page is set directly rather than by tapping a tab, which checks that the tab colours
		// follow a page change from either source.
		pager.setCurrentItem(0);
		assertEquals(yellow, company.getCurrentTextColor());
		assertEquals(insurance.getResources().getColor(R.color.black), mine.getCurrentTextColor());

		insurance.findViewById(R.id.titleBarRight).performClick();
		Intent report = Host.nextStarted();
		assertEquals(HtmlTextActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("我要报案", report.getStringExtra("title"));
	}
}
