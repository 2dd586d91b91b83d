/*
 * Covers the wallet's card screens against a server rule logged in as zhangsan. cardList launches
 * the wallet on its own and waits until its card container holds more than one child; the tests
 * treat every child but the last as a card row and the last as the entry to the card types.
 * openGoldCard builds on cardList: it clicks the gold card's row, launches the intent this starts,
 * and waits until the card page shows its balance, bill list and share list. Tests that change
 * shares or bindings call openGoldCard or cardList again afterwards, and those fresh screens read
 * the server's new state back.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.WalletFragmentActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/**
 * The wallet's cards, from the card rows of the wallet tab: a card's page, sharing it, cancelling a share, binding a
 * card of a type; the relative-card screens; an insurance payment's line items.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthyCardTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/** The wallet tab, once its card list has arrived. */
	private static LinearLayout cardList() {
		// Launches a new wallet on each call rather than reusing one, so a later call shows
		// whatever the server holds at that moment.
		WalletFragmentActivity wallet = Host.launch(new Intent(RuntimeEnvironment.getApplication(),
				WalletFragmentActivity.class));
		// More than one child means at least one card row exists besides the trailing add row.
		assertTrue(Host.waitFor(() -> wallet.findViewById(R.id.card_list) != null
				&& ((LinearLayout) wallet.findViewById(R.id.card_list)).getChildCount() > 1, 8000));
		return (LinearLayout) wallet.findViewById(R.id.card_list);
	}

	private static List<String> rowTexts(LinearLayout cards, int i) {
		return Host.texts(cards.getChildAt(i));
	}

	/** Taps the wallet tab's row of zhangsan's gold card and opens the card page it asks for. */
	private static HealthyCardInfoActivity openGoldCard() {
		LinearLayout cards = cardList();
		// Stops before the last child, the add row; every row whose texts include the gold card's
		// name is clicked, and only the next started intent is taken afterwards.
		for (int i = 0; i < cards.getChildCount() - 1; i++) {
			if (rowTexts(cards, i).contains("新健康金卡")) {
				cards.getChildAt(i).performClick();
			}
		}
		// If no row held the gold card's name, nothing was started, and this check cannot pass.
		Intent intent = Host.nextStarted();
		assertEquals(HealthyCardInfoActivity.class.getName(), intent.getComponent().getClassName());
		HealthyCardInfoActivity info = Host.launch(intent);
		ListView shares = (ListView) info.findViewById(R.id.grand_list);
		// The share list counts as ready once it has an adapter or an empty view, so a card
		// without shares still loads; a balance of 400.00 shows the card's own data has arrived.
		assertTrue(Host.waitFor(() -> "400.00".equals(((TextView) info.findViewById(R.id.cardBalance)).getText()
				.toString()) && ((ListView) info.findViewById(R.id.cardTradeListview)).getAdapter() != null
				&& (shares.getAdapter() != null || shares.getEmptyView() != null), 8000));
		return info;
	}

	private static List<String> texts(android.app.Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	@Test
	public void aCardRowOpensTheCardWithItsHolderServicesBillsAndShares() {
		HealthyCardInfoActivity info = openGoldCard();
		// The holder, number, expiry date, services with their counts, both bill amounts and the
		// existing share to wangwu must all appear on the card page.
		assertTrue(texts(info).containsAll(Arrays.asList("新健康金卡", "张三", "NH20260001", "2027-12-31", "储值  服务",
				"陪诊", "4次", "看护", "2次", "全面体检", "-480.00", "+1000.00", "wangwu", "未绑定")));
	}

	@Test
	public void sharingTheCardWithAUserByNameBindsItForThem() {
		HealthyCardInfoActivity info = openGoldCard();
		info.findViewById(R.id.given).performClick();
		HealthyShareActivity share = Host.launch(Host.nextStarted());
		// The stored-value box starts checked; unchecking it should leave a share of services
		// only, which the later row shows as 服务 without 储值.
		assertTrue(((CheckBox) share.findViewById(R.id.card_money)).isChecked());
		((CheckBox) share.findViewById(R.id.card_money)).setChecked(false);
		((EditText) share.findViewById(R.id.account_name)).setText("lisi");
		((EditText) share.findViewById(R.id.phone)).setText("13900139000");
		// Once a name and a phone are filled in, the confirm button must be enabled.
		assertTrue(share.findViewById(R.id.ok).isEnabled());

		share.findViewById(R.id.ok).performClick();
		assertTrue(Host.waitFor(share::isFinishing, 5000));
		assertEquals("分享成功，lisi已可使用该卡", ShadowToast.getTextOfLatestToast());

		// A fresh card page reads the shares back from the server; position 1 is taken as the new
		// share, after the existing one at 0.
		ListView shares = (ListView) openGoldCard().findViewById(R.id.grand_list);
		View lisi = shares.getAdapter().getView(1, null, shares);
		assertTrue(Host.texts(lisi).containsAll(Arrays.asList("lisi", "服务", "已绑定")));
		// The row must lack the combined stored-value-and-service label, which confirms that the
		// unchecked box took effect.
		assertFalse(Host.texts(lisi).contains("储值  服务"));
	}

	@Test
	public void sharingByPhoneOnlySendsTheReceiverACode() {
		HealthyCardInfoActivity info = openGoldCard();
		info.findViewById(R.id.given).performClick();
		HealthyShareActivity share = Host.launch(Host.nextStarted());
		((EditText) share.findViewById(R.id.phone)).setText("13911112222");
		share.findViewById(R.id.ok).performClick();

		// With no user name, the share goes by phone alone: the app shows a dialog naming the
		// number, and the server has recorded an auth code for it.
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.findText(ShadowDialog
				.getLatestDialog().getWindow().getDecorView(), "验证码已经发送到受赠人手机号：13911112222") != null, 5000));
		assertNotNull(server.stub.lastAuthCode("13911112222"));
		Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// Confirming the dialog closes the share screen.
		assertTrue(share.isFinishing());
		// A reloaded card page lists the pending share under the phone number.
		assertTrue(texts(openGoldCard()).contains("13911112222"));
	}

	@Test
	public void longPressingAShareCancelsIt() {
		HealthyCardInfoActivity info = openGoldCard();
		ListView shares = (ListView) info.findViewById(R.id.grand_list);
		// The gold card starts with exactly one share, the one to wangwu.
		assertEquals(1, shares.getAdapter().getCount());
		// Calls the long-click listener directly at position 0 instead of simulating a long press.
		shares.getOnItemLongClickListener().onItemLongClick(shares, shares.getChildAt(0), 0, 0);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(Host.findText(dialog, "您确定要取消该分享吗？"));

		Host.findText(dialog, "确定").performClick();
		assertTrue(Host.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The adapter empties on the page that is already open, and a reloaded page no longer
		// names wangwu.
		assertEquals(0, shares.getAdapter().getCount());
		assertFalse(texts(openGoldCard()).contains("wangwu"));
	}

	@Test
	public void bindingACardOfATypeAddsItToTheWallet() {
		LinearLayout cards = cardList();
		// The last child of the card list opens the card types.
		cards.getChildAt(cards.getChildCount() - 1).performClick();
		HealthyCardTypesActivity types = Host.launch(Host.nextStarted());
		GridView grid = (GridView) types.findViewById(R.id.gv_card_list);
		// Three card types are expected, and position 1 is checked to be the silver card.
		assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 5000));
		View silver = grid.getAdapter().getView(1, null, grid);
		assertTrue(Host.texts(silver).contains("新健康银卡"));
		grid.performItemClick(silver, 1, 1);

		HealthyCardAddActivity add = Host.launch(Host.nextStarted());
		assertTrue(texts(add).contains("新健康银卡"));
		((EditText) add.findViewById(R.id.card_number)).setText("NH20260102");
		((EditText) add.findViewById(R.id.verification_code)).setText("000000");
		add.findViewById(R.id.ok).performClick();
		// A wrong activation code gives the error toast and leaves the form open, so the same form
		// is retried with the right code.
		assertTrue(Host.waitFor(() -> "卡号或激活码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.verification_code)).setText("731952");
		add.findViewById(R.id.ok).performClick();
		assertTrue(Host.waitFor(add::isFinishing, 5000));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		LinearLayout after = cardList();
		boolean found = false;
		// Scans every row except the trailing add row for one whose texts are exactly the silver
		// card's name and a share count of zero; the |= keeps a match found on any row.
		for (int i = 0; i < after.getChildCount() - 1; i++) {
			found |= rowTexts(after, i).equals(Arrays.asList("新健康银卡", "已共享0人"));
		}
		assertTrue(found);
	}

	@Test
	public void theRelativeCardFormLeadsToTheRelativeCardWithItsServices() {
		AddNewRelativeCardActivity add = Host.launch(new Intent(RuntimeEnvironment.getApplication(),
				AddNewRelativeCardActivity.class));
		// The confirm button starts disabled, before either field is filled.
		assertFalse(add.findViewById(R.id.ok).isEnabled());
		((EditText) add.findViewById(R.id.card_number)).setText("NH20260001");
		((EditText) add.findViewById(R.id.verification_code)).setText("123456");
		add.findViewById(R.id.ok).performClick();

		// Confirming starts the relative-card page; it must list the same service counts as the
		// gold card.
		MyNewHealthyRelativeCardActivity card = Host.launch(Host.nextStarted());
		assertTrue(texts(card).containsAll(Arrays.asList("我的新健康亲情卡", "陪诊", "4次", "看护", "2次")));
		card.findViewById(R.id.titleBarRightImgBtn).performClick();
		assertEquals(HealthyCardTypesActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}
}
