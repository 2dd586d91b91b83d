/*
 * Opens the message centre from the home tab, waits for a known message, and then clicks its row.
 * It checks that the row's unread dot hides and that the server's unread count drops from 3 to 2.
 * unreadOnServer asks the server directly through PopupTestSupport.reply, so the count is checked
 * apart from what the screen shows. row and dotShown climb from the message text to its ListView
 * row and look up the dot inside that row.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

/** The message centre (home → 消息中心): the system messages and their read marks. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	private static int unreadOnServer() {
		// optInt gives 0 when the message field is missing or not a number, so a bad reply shows
		// up as a count mismatch rather than an exception.
		return PopupTestSupport.reply("https://h.health.example/Message/GetNewSystem2MsgCount", null, true)
				.optInt("message");
	}

	@Test
	public void openingAnUnreadMessageHidesItsDotAndLowersTheServersUnreadCount() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryMessage).performClick();
		MessageCenterActivity messages = Host.launch(Host.nextStarted());
		View root = messages.getWindow().getDecorView();
		String text = "您的预约已受理，客服正在为您联系医院。";
		assertTrue(Host.waitFor(() -> Host.findText(root, text) != null, 5000));
		// The count is read before the click so that the drop from 3 to 2 can be pinned to opening
		// this one message.
		assertEquals(3, unreadOnServer());

		assertTrue(dotShown(root, text));
		View row = row(root, text);
		ListView list = (ListView) row.getParent();
		// performItemClick needs the row's adapter position, which getPositionForView supplies;
		// the index among the visible children need not match it.
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertTrue(Host.waitFor(() -> !dotShown(root, text), 5000));
		assertEquals(2, unreadOnServer());
	}

	/** The list row showing this text. */
	private static View row(View root, String text) {
		View row = Host.findText(root, text);
		// Assumes the text lies inside a ListView; otherwise the climb reaches a parent that is
		// not a View and the cast fails.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	private static boolean dotShown(View root, String text) {
		// Looks the dot up inside this row only, since every row has its own view with the same
		// id.
		return row(root, text).findViewById(R.id.recordMsgReadTipdot).getVisibility() == View.VISIBLE;
	}
}
