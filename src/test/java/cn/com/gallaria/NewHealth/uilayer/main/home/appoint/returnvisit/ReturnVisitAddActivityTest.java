/*
 * Walks the return-visit flow: the home tab's return-visit entry opens the record list, whose "+"
 * opens ReturnVisitAddActivity. The title-bar button on that form validates its fields and, on
 * success, starts ReturnVisitInfoActivity. The test checks the empty-form error and the rejected
 * last-visit date. It then checks that the info screen echoes every field and both checkboxes and
 * shows an acceptance number, and that its header toggles an icon. It also checks that a gallery
 * picture sent in the message thread appears as a photo. FIELDS and the input array stay
 * index-aligned, so one loop fills the form and another compares the info screen.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.appoint.AppointRecordActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupTestSupport;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** 复诊预约: the "+" form, through the booked visit's screen, back to the list. */
@RunWith(RobolectricTestRunner.class)
public class ReturnVisitAddActivityTest {
	/**
	 * The list must already contain the 头痛复查 booking before anything is added, so it has to come
	 * from this rule's server data.
	 */
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/**
	 * The form's eight inputs, in the same order as the test's input array: index 4 and 5 are the
	 * visit window, and index 7 is the last-visit date.
	 */
	private static final int[] FIELDS = { R.id.returnVisitDiseaseEditView, R.id.returnVisitAreaEditView,
			R.id.returnVisitHospitalEditView, R.id.returnVisitDepartEditView, R.id.returnVisitStartDateEditView,
			R.id.returnVisitEndDateEditView, R.id.returnVisitDoctorEditView, R.id.returnVisitLastTimeEditView };

	/**
	 * Builds every adapter row with getView and collects its texts, so the result does not depend
	 * on which rows the ListView has laid out; with no adapter set, the list is empty.
	 */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.addAll(Host.texts(adapter.getView(i, null, list)));
		}
		return texts;
	}

	@Test
	public void aBookedReturnVisitShowsOnItsScreenAndInTheList() throws IOException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the main screen settle before the home tab's entry is looked up and clicked.
		Host.settle(500);
		((HomeActivity) main.getLocalActivityManager().getActivity("tab_one")).findViewById(R.id.homeEntryAppoint1111)
				.performClick();
		ActivityController<AppointRecordActivity> records = Robolectric.buildActivity(AppointRecordActivity.class,
				Host.nextStarted()).setup();
		ListView list = (ListView) records.get().findViewById(R.id.recordListView);
		assertTrue(Host.waitFor(() -> rows(list).contains("头痛复查"), 5000));
		records.get().findViewById(R.id.titleBarRightImgBtn).performClick();
		ReturnVisitAddActivity form = Host.launch(Host.awaitStarted(5000));

		form.findViewById(R.id.titleBarRightImgBtn).performClick();
		// With every field empty, the first check that fails is the one on the disease.
		assertEquals("请输入疾病！", ShadowToast.getTextOfLatestToast());
		LocalDate today = LocalDate.now();
		// Dates are relative to today. The window runs from 3 to 10 days ahead, and the last visit
		// is first set 1 day ahead, which the form must reject.
		String[] input = { "高血压", "北京", "北京安贞医院", "心内科", today.plusDays(3).toString(),
				today.plusDays(10).toString(), "王医生", today.plusDays(1).toString() };
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) form.findViewById(FIELDS[i])).setText(input[i]);
		}
		form.findViewById(R.id.titleBarRightImgBtn).performClick();
		// The rejected date is cleared from its field, and no screen is started.
		assertEquals("请选择合理的上次就诊时间！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) form.findViewById(R.id.returnVisitLastTimeEditView)).getText().toString());
		assertNull(Host.nextStarted());

		// A last visit 30 days back is accepted. The night-visit box is ticked so that both boxes
		// can be compared on the info screen.
		input[7] = today.minusDays(30).toString();
		((EditText) form.findViewById(R.id.returnVisitLastTimeEditView)).setText(input[7]);
		((CheckBox) form.findViewById(R.id.returnVisitNightVisitBox)).setChecked(true);
		form.findViewById(R.id.titleBarRightImgBtn).performClick();
		ReturnVisitInfoActivity info = Host.launch(Host.awaitStarted(5000));
		View screen = info.getWindow().getDecorView();
		// Waiting for the doctor's text to appear means the booking has loaded before its fields
		// are compared one by one with input.
		assertTrue(Host.waitFor(() -> Host.texts(screen).contains("王医生"), 5000));
		List<String> shown = Host.texts(screen);
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(input[i], ((EditText) info.findViewById(FIELDS[i])).getText().toString());
		}
		assertTrue(((CheckBox) info.findViewById(R.id.returnVisitNightVisitBox)).isChecked());
		assertFalse(((CheckBox) info.findViewById(R.id.returnVisitSpecialNeedBox)).isChecked());
		// The collected texts serve as the failure message; one of them must start with the
		// acceptance-number prefix.
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("受理编号：YY")));

		// The header's first child holds the toggle icon as its right-hand compound drawable, at
		// index 2. The first click sets it to selectedIcon, and the second sets it back to
		// radioIcon.
		TextView header = (TextView) info.baseInfoHeader.getChildAt(0);
		assertNotNull(header.getCompoundDrawables()[2]);
		assertTrue(info.selectedIcon != null && info.radioIcon != null);
		info.baseInfoHeader.performClick();
		assertSame(info.selectedIcon, header.getCompoundDrawables()[2]);
		info.baseInfoHeader.performClick();
		assertSame(info.radioIcon, header.getCompoundDrawables()[2]);

		// The publish popup's album button starts an ACTION_PICK. The test answers it itself by
		// registering an 80×60 PNG under a media Uri and delivering that Uri as the picked result.
		info.findViewById(R.id.msgPublishShowPop).performClick();
		PopupTestSupport.latestPopup().getContentView().findViewById(R.id.popMsgAlbumBtn).performClick();
		Intent pick = Host.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(png.toByteArray()));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		ListView thread = info.messageListView;
		// The thread must end up with exactly one message, the picture.
		assertTrue(Host.waitFor(() -> thread.getAdapter() != null && thread.getAdapter().getCount() == 1, 5000));
		View photo = thread.getAdapter().getView(0, null, thread).findViewById(R.id.chatMsgPhoto);
		assertEquals(View.VISIBLE, photo.getVisibility());
		// The photo's image-URL tag must contain /Message/Photo/, which ties the shown photo to a
		// path returned by the server.
		assertTrue(String.valueOf(photo.getTag(R.id.tag_key_imgurl)).contains("/Message/Photo/"));

		info.finish();
		// Pausing and resuming the list is enough for the new booking's disease to appear among
		// its rows.
		records.pause().resume();
		assertTrue(Host.waitFor(() -> rows(list).contains("高血压"), 5000));
	}
}
