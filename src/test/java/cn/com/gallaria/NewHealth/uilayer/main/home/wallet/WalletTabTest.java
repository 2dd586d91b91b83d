/*
 * Exercises the wallet, reached as the fourth tab of the main activity, against a server rule
 * logged in as zhangsan. Both tests go through walletTab, which sets up the shared controller,
 * taps the tab and waits until the wallet's record list view exists. The first test checks the
 * balance and bill rows the server returns. It then follows the recharge button to the payment
 * screen, which finishes at once with a toast, and confirms that a pause and resume leaves the
 * balance unchanged. The second test opens the health-insurance page, checks that all three record
 * rows fit inside the list, and opens one record's items.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.alipay.AlixPayPartner;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity.DiseaseDetailActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/**
 * The wallet tab (tab four): the account page's balance, bills and recharge; the health-insurance page's records.
 * Native graphics measure text as a device does, so row heights are a device's.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WalletTabTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/**
	 * Built but not yet created; walletTab's setup call brings it up, and the recharge test later
	 * pauses and resumes this same controller.
	 */
	private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

	private WalletFragmentActivity walletTab() {
		main.setup();
		main.get().findViewById(R.id.tabFrame4).performClick();
		// The tab's content is an embedded activity, so the wallet is taken from the main
		// activity's local activity manager rather than found as a view.
		WalletFragmentActivity wallet = (WalletFragmentActivity) main.get().getLocalActivityManager().getCurrentActivity();
		// Waits for a view of the health-insurance page, so the wallet layout is in place before a
		// test looks up its ids.
		assertTrue(Host.waitFor(() -> wallet.findViewById(R.id.medical_consumption_record) != null, 5000));
		return wallet;
	}

	@Test
	public void theAccountShowsTheServersBalanceAndBillsAndARechargeStaysUnpaid() {
		WalletFragmentActivity wallet = walletTab();
		TextView balance = (TextView) wallet.findViewById(R.id.accountBalance);
		ListView bills = (ListView) wallet.findViewById(R.id.trade_record);
		// The balance text and the bills adapter both arrive from the server, and waiting on both
		// keeps the count from being read before the list is filled.
		assertTrue(Host.waitFor(() -> "172.00".equals(balance.getText().toString()) && bills.getAdapter() != null, 8000));
		assertEquals(4, bills.getAdapter().getCount());
		assertTrue(Host.texts(bills.getAdapter().getView(1, null, bills)).containsAll(Arrays.asList("账户充值",
				"+100.00", "( 失败 )")));

		wallet.findViewById(R.id.accountRecharge).performClick();
		Intent pay = Host.nextStarted();
		assertEquals(AlixPayPartner.class.getName(), pay.getComponent().getClassName());
		// Launching the payment intent must leave the screen finishing at once; the toast read
		// next comes from that launch.
		assertTrue(Host.launch(pay).isFinishing());
		assertEquals("账户充值：支付暂不可用", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the main activity gives the wallet a chance to reload, and the
		// balance must still read 172.00, so the unpaid recharge added nothing.
		main.pause().resume();
		Host.settle(1000);
		assertEquals("172.00", balance.getText().toString());
	}

	@Test
	public void theHealthInsurancePageShowsEveryRecordAndARecordOpensItsItems() {
		WalletFragmentActivity wallet = walletTab();
		wallet.findViewById(R.id.healthy_insurance).performClick();
		ListView records = (ListView) wallet.findViewById(R.id.medical_consumption_record);
		// Waits for exactly three laid-out child rows; the child count covers only rows the list
		// has actually laid out, which depends on the measured text heights.
		assertTrue(Host.waitFor(() -> records.getAdapter() != null && records.getChildCount() == 3, 8000));
		for (int i = 0; i < 3; i++) {
			// Each row's bottom edge must lie within the list's height, so all three records are
			// visible without scrolling.
			assertTrue("row " + i + " in view", records.getChildAt(i).getBottom() <= records.getHeight());
		}
		assertTrue(Host.texts(records.getChildAt(1)).containsAll(Arrays.asList("腰椎间盘突出", "北京大学第三医院", "1580")));

		// Clicks position 1 with id 1, the same row whose texts were just checked.
		records.performItemClick(records.getChildAt(1), 1, 1);
		Intent detail = Host.nextStarted();
		assertEquals(DiseaseDetailActivity.class.getName(), detail.getComponent().getClassName());
		DiseaseDetailActivity items = Host.launch(detail);
		assertTrue(Host.waitFor(() -> Host.texts(items.getWindow().getDecorView()).containsAll(Arrays.asList(
				"腰椎间盘突出", "腰椎核磁共振", "康复理疗", "800.00")), 5000));
	}
}
