/*
 * Drives the first-visit appointment flow end to end under Robolectric, against the server rule.
 * It goes from the home tab's appointment entry to the record list, through the add form's
 * validation and submit, and back to the list. From there it opens a booking's detail, where a
 * comment is sent and the booking is cancelled. The list keeps one ActivityController for the
 * whole test, so it can be paused and stopped while the form runs and resumed afterwards. Each
 * later screen is launched from the Intent that the screen before it started, captured through
 * Host.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupTestSupport;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.detail.AppointDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** The appointments (home → 初诊预约): the list, the booking form and a booking's detail. */
@RunWith(RobolectricTestRunner.class)
public class AppointRecordActivityTest {
	/**
	 * The list must already show the first complaint before anything is added, so that entry has
	 * to come from this rule's server data for the account given here.
	 */
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/**
	 * True when Host.findText finds a view under view that carries this text; it serves as the
	 * polling condition passed to Host.waitFor.
	 */
	private static boolean shows(View view, String text) {
		return Host.findText(view, text) != null;
	}

	@Test
	public void aBookingNeedsAComplaintAndAppearsInTheListWhereItsDetailTakesACommentAndACancel() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking the home tab's entry only records a started Intent, so the list activity is
		// built from that Intent, taken with Host.nextStarted.
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryAppoint1108).performClick();
		ActivityController<AppointRecordActivity> screen = Robolectric
				.buildActivity(AppointRecordActivity.class, Host.nextStarted()).setup();
		AppointRecordActivity records = screen.get();
		ListView list = (ListView) records.findViewById(R.id.recordListView);
		assertTrue(Host.waitFor(() -> shows(list, "膝关节疼痛"), 5000));

		records.findViewById(R.id.titleBarRightImgBtn).performClick();
		Intent add = Host.awaitStarted(5000);
		assertEquals(AppointAddEditActivity.class.getName(), add.getComponent().getClassName());
		// The list is paused and stopped while the form is in front, and restarted, started and
		// resumed later; the new booking is expected only after that resume.
		screen.pause().stop();
		AppointAddEditActivity form = Host.launch(add);
		Host.settle(300);
		// Submitting while the complaint is still empty must raise the toast and leave the form
		// open.
		form.findViewById(R.id.appointSubmitBtn).performClick();
		assertEquals("请输入您哪里不适", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.appointConditionEditView)).setText("腰痛两周");
		// Both duration fields are filled through the date popup, confirming whatever date it
		// offers.
		form.findViewById(R.id.appointSustainTimeStartEditView).performClick();
		PopupTestSupport.confirmDate();
		form.findViewById(R.id.appointSustainTimeEndEditView).performClick();
		PopupTestSupport.confirmDate();
		form.findViewById(R.id.appointSubmitBtn).performClick();
		// A successful submit is recognised only by the form finishing.
		assertTrue(Host.waitFor(form::isFinishing, 5000));
		screen.restart().start().resume();
		assertTrue(Host.waitFor(() -> shows(list, "腰痛两周"), 5000));

		View row = Host.findText(list, "腰痛两周");
		// Host.findText returns the text view itself, so this climbs parents until it reaches the
		// list's direct child, the row that getPositionForView and performItemClick need.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		// A freshly submitted booking must carry the 待预约 status in its row.
		assertNotNull(Host.findText(row, "待预约"));
		list.performItemClick(row, list.getPositionForView(row), 0);
		// One detail Intent is launched three times, and each launch must reflect the step before
		// it: first the new status, then the sent comment, then the cancellation.
		Intent detail = Host.nextStarted();
		AppointDetailActivity booking = Host.launch(detail);
		View page = booking.getWindow().getDecorView();
		assertTrue(Host.waitFor(() -> shows(page, "待预约"), 5000));
		EditText comment = (EditText) booking.findViewById(R.id.chatMsgContentText);
		comment.setText("请尽量安排周末");
		booking.findViewById(R.id.chatMsgSendBtn).performClick();
		// The input being emptied is taken as the sign that the comment was sent.
		assertTrue(Host.waitFor(() -> comment.length() == 0, 5000));
		booking.finish();

		AppointDetailActivity again = Host.launch(detail);
		View page2 = again.getWindow().getDecorView();
		// A second launch showing the comment proves that it came back from the server, not just
		// from the earlier screen.
		assertTrue(Host.waitFor(() -> shows(page2, "请尽量安排周末"), 5000));
		again.findViewById(R.id.appointCancelBtn).performClick();
		assertTrue(Host.waitFor(again::isFinishing, 5000));
		AppointDetailActivity cancelled = Host.launch(detail);
		// After the cancel closes the detail, a third launch's status view must read 用户取消.
		assertTrue(Host.waitFor(() -> "用户取消".contentEquals(
				((TextView) cancelled.findViewById(R.id.appointCurrentStatus)).getText()), 5000));
	}
}
