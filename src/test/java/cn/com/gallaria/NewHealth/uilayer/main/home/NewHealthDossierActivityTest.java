/*
 * Drives NewHealthDossierActivity and its tabs against the server for a logged-in account. Small
 * helpers open the screen and let it settle, click a tab by its title in the pager indicator, and
 * check whether any text under a window equals a string. Saves and deletes are checked by
 * finishing the screen and opening a new one, so the values must come back from the server. The
 * overview's add flow runs a chain of activities by hand: the dossier is paused, the
 * SaveTypeActivity grid is launched, a form is started from it for a result, and the form's result
 * is fed back to the grid before the dossier resumes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Dailysigns;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlDataActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup.ImageZoomingGroupActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.DailysignsPopup;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.MedicalRecordsPopupActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupTestSupport;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.AddHWActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.SaveTypeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HealthyManageFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.WheelVerticalView;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class NewHealthDossierActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	private NewHealthDossierActivity openDossier() {
		// Launches a fresh dossier and settles for 500; callers still wait on the text they need,
		// because the settle alone does not promise the server data has arrived.
		NewHealthDossierActivity dossier = Host
				.launch(new Intent(RuntimeEnvironment.getApplication(), NewHealthDossierActivity.class));
		Host.settle(500);
		return dossier;
	}

	private void openTab(NewHealthDossierActivity dossier, String title) {
		// A tab is found by its visible title inside the pager indicator; a title that is not
		// there leaves nothing to click and the call fails.
		Host.findText(dossier.findViewById(R.id.viewPagerIndicator), title).performClick();
		Host.settle(300);
	}

	private boolean shows(NewHealthDossierActivity dossier, String text) {
		// contains here tests a list of whole texts, so the string must equal one view's text
		// exactly, not just appear inside it.
		return Host.texts(root(dossier)).contains(text);
	}

	private static void touchUp(View view) {
		long now = SystemClock.uptimeMillis();
		// Sends a down and an up at the same instant and at point (1,1), a tap with no movement,
		// to the view and to whatever child lies under that point.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void theBaseInfoShowsTheServersSexAndAgeAndAJobEnteredForThisYearIsSaved() {
		NewHealthDossierActivity dossier = openDossier();
		// The age is filled when the server reply arrives, so the test waits for 36 before reading
		// the other base fields.
		assertTrue(Host.waitFor(() -> "36".contentEquals(
				((TextView) dossier.findViewById(R.id.baseinfo_age_value)).getText()), 5000));
		assertEquals("男", ((TextView) dossier.findViewById(R.id.baseinfo_sex_value)).getText().toString());
		// The selected year is this year, so the job in effect is the one started in 2015.
		TextView org = (TextView) dossier.findViewById(R.id.baseinfo_profession_value);
		TextView industry = (TextView) dossier.findViewById(R.id.baseinfo_work_value);
		assertEquals("新健康科技有限公司", org.getText().toString());
		assertEquals("2015 - 至今", ((TextView) dossier.findViewById(R.id.baseinfo_time_value)).getText().toString());

		// Each field takes focus before its text is set, as when a user edits it; the save comes
		// only with the touch below.
		industry.requestFocus();
		industry.setText("医疗");
		org.requestFocus();
		org.setText("市第二医院");
		// A touch on the page outside the fields ends the edit and saves it.
		touchUp((View) dossier.findViewById(R.id.baseinfo_age_parent).getParent());
		// The success toast is the sign that the save request went through.
		assertTrue(Host.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// A new visit of the screen reads the job back from the server.
		dossier.finish();
		NewHealthDossierActivity again = openDossier();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertTrue(Host.waitFor(() -> "市第二医院".contentEquals(
				((TextView) again.findViewById(R.id.baseinfo_profession_value)).getText()), 5000));
		assertEquals("医疗", ((TextView) again.findViewById(R.id.baseinfo_work_value)).getText().toString());
		// The new job is stored for the current year, so its period runs from this year to now;
		// the year comes from Calendar so that the check holds in any year.
		assertEquals(year + " - 至今", ((TextView) again.findViewById(R.id.baseinfo_time_value)).getText().toString());
	}

	@Test
	public void theOverviewListsTheSectionsAndALongPressDeletesARecordOnTheServer() {
		NewHealthDossierActivity dossier = openDossier();
		openTab(dossier, "健康状况");
		// Waits for both a section header and a disease, since the overview fills in after the
		// server reply.
		assertTrue(Host.waitFor(() -> shows(dossier, "既往病史") && shows(dossier, "高血压"), 5000));
		assertTrue(shows(dossier, "A型 RH+"));
		assertTrue(shows(dossier, "胃炎"));
		dossier.findViewById(R.id.titleBarRightImgBtn).performClick();
		Intent add = Host.nextStarted();
		assertEquals(SaveTypeActivity.class.getName(), add.getComponent().getClassName());
		// The add button passes the archive id A0001 to SaveTypeActivity in its ID extra.
		assertEquals("A0001", add.getStringExtra("ID"));

		TextView disease = Host.findText(root(dossier), "胃炎");
		// The disease text sits two levels below the expandable list's row, so two getParent calls
		// reach the row.
		View row = (View) disease.getParent().getParent();
		ExpandableListView overview = (ExpandableListView) row.getParent();
		int position = overview.getPositionForView(row);
		// The long-press listener is called directly with the row's flat position and item id,
		// because performItemClick covers only plain clicks.
		overview.getOnItemLongClickListener().onItemLongClick(overview, row, position, overview.getItemIdAtPosition(position));
		// The confirm dialog must already be open, since the latest dialog is read without
		// waiting.
		View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(Host.findText(confirm, "你确定要删除该条记录吗?"));
		Host.findText(confirm, "是").performClick();
		// The deletion is checked twice: the row must leave this screen, and a new screen must not
		// load it from the server either.
		assertTrue(Host.waitFor(() -> !shows(dossier, "胃炎"), 5000));

		dossier.finish();
		NewHealthDossierActivity again = openDossier();
		openTab(again, "健康状况");
		assertTrue(Host.waitFor(() -> shows(again, "高血压"), 5000));
		assertFalse(shows(again, "胃炎"));
	}

	@Test
	public void theMedicalRecordsAreListedAndARecordDeletedInItsDetailLeavesTheList() {
		// Built through an ActivityController rather than Host.launch, so the test can pause, stop
		// and later restart this dossier around the detail popup.
		ActivityController<NewHealthDossierActivity> screen = Robolectric.buildActivity(NewHealthDossierActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewHealthDossierActivity.class)).setup();
		NewHealthDossierActivity dossier = screen.get();
		openTab(dossier, "就医记录");
		assertTrue(Host.waitFor(() -> shows(dossier, "高血压") && shows(dossier, "胃炎"), 5000));
		assertTrue(shows(dossier, "市人民医院  心内科"));

		TextView disease = Host.findText(root(dossier), "高血压");
		View row = (View) disease.getParent().getParent();
		ListView records = (ListView) row.getParent();
		// Clicking the record starts MedicalRecordsPopupActivity with the record id MED01 in the
		// ID extra.
		records.performItemClick(row, records.getPositionForView(row), 0);
		Intent detail = Host.nextStarted();
		assertEquals(MedicalRecordsPopupActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("MED01", detail.getStringExtra("ID"));

		// The dossier is stopped while the popup runs, so its restart afterwards is what must
		// bring the list up to date, as the last checks expect.
		screen.pause().stop();
		MedicalRecordsPopupActivity popup = Host.launch(detail);
		ListView sections = (ListView) popup.findViewById(R.id.medica_recods_popup_lv);
		assertTrue(Host.waitFor(() -> sections.getCount() > 1, 5000));
		// The delete action sits at the end of the section list, so the list is scrolled to its
		// last item and settled before the text is looked up.
		sections.setSelection(sections.getCount() - 1);
		Host.settle(300);
		Host.findText(popup.getWindow().getDecorView(), "删除该就医记录").performClick();
		assertTrue(Host.waitFor(popup::isFinishing, 5000));
		screen.restart().start().resume();
		Host.settle(300);
		assertFalse(shows(dossier, "高血压"));
		assertTrue(shows(dossier, "胃炎"));
	}

	@Test
	public void aCheckReportShowsItsResults() {
		NewHealthDossierActivity dossier = openDossier();
		openTab(dossier, "体检报告");
		assertTrue(Host.waitFor(() -> shows(dossier, "市人民医院体检科"), 5000));
		assertTrue(Host.waitFor(() -> shows(dossier, "总胆固醇偏高，建议低脂饮食并复查"), 5000));

		// Switching to the abnormal items must list only abnormal results: cholesterol at 5.9 is
		// shown and haemoglobin is not.
		Host.findText(root(dossier), "异常项").performClick();
		Host.settle(300);
		assertTrue(shows(dossier, "总胆固醇"));
		assertTrue(shows(dossier, "5.9"));
		assertFalse(shows(dossier, "血红蛋白"));
	}

	@Test
	public void aReportPictureOpensTheViewerWhichClosedWithoutAResultLeavesTheReportShown() {
		NewHealthDossierActivity dossier = openDossier();
		openTab(dossier, "体检报告");
		assertTrue(Host.waitFor(() -> shows(dossier, "市人民医院体检科"), 5000));
		Host.findText(root(dossier), "原始报告").performClick();
		Host.settle(300);
		GridView pictures = (GridView) root(dossier).findViewById(R.id.holder_grid);
		// The first picture is clicked through the grid's item click at position 0, which must
		// start the image viewer.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		Intent viewer = Host.nextStarted();
		assertEquals(ImageZoomingGroupActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer closed with back: cancelled, no data.
		shadowOf(dossier).receiveResult(viewer, Activity.RESULT_CANCELED, null);
		Host.settle(300);
		// The report header is still there, so a cancelled result with null data must leave the
		// page as it was.
		assertTrue(shows(dossier, "市人民医院体检科"));
	}

	@Test
	public void theDailySignsTabListsTheSignsAndItsAddButtonOpensTheSelectedOne() {
		NewHealthDossierActivity dossier = openDossier();
		openTab(dossier, "日常体征");
		assertTrue(Host.waitFor(() -> shows(dossier, "血压") && shows(dossier, "血糖"), 5000));
		// The add button passes the selected sign as a Dailysigns parcelable; with nothing chosen
		// by the test, blood pressure is what it carries.
		Host.settle(500);

		dossier.findViewById(R.id.titleBarRightImgBtn).performClick();
		Intent add = Host.nextStarted();
		assertEquals(DailysignsPopup.class.getName(), add.getComponent().getClassName());
		assertEquals("血压", ((Dailysigns) add.getParcelableExtra("Dailysigns")).signType);
	}

	@Test
	public void theAssessmentTabListsTheUsersReportsAndOpensOne() {
		// A one-element array lets the anonymous callback pass the response body out, because a
		// local captured by it must be effectively final.
		String[] made = new String[1];
		HttpRequest create = new HttpRequest(RuntimeEnvironment.getApplication(),
				"https://service.example/HealthManage/CreateAssessmentReport");
		// Creates an assessment report for the account directly through HttpRequest before the
		// dossier opens, so that the assessment tab has a report to list; pData holds the answers
		// as name=value pairs separated by semicolons.
		create.addParam("assessmentID", "A02").addParam("pData", "睡眠时长=7;夜醒=否").post(new HttpCallback() {
			@Override
			public void onStart2(HttpRequest request) {
			}

			@Override
			public void onSuccess(HttpRequest request) {
				made[0] = request.getResponseBody();
			}

			@Override
			public void onError(HttpRequest request) {
			}

			@Override
			public void onFinish(HttpRequest request) {
			}
		});
		// Only onSuccess sets the body, so an error reply leaves it null and the wait fails.
		assertTrue(Host.waitFor(() -> made[0] != null, 5000));

		// An assessment result opens the dossier on this tab.
		NewHealthDossierActivity dossier = Host.launch(new Intent(RuntimeEnvironment.getApplication(),
				NewHealthDossierActivity.class).putExtra("fromAssess", true));
		assertTrue(Host.waitFor(() -> shows(dossier, "睡眠质量评估"), 5000));
		// The fromAssess extra makes the dossier open on the assessment tab, which is page index 5
		// counting from 0.
		assertEquals(5, dossier.getCurrentPage());
		// The title bar's right action leads from this tab to HealthyManageFragmentActivity.
		dossier.findViewById(R.id.titleBarRight).performClick();
		Intent manage = Host.nextStarted();
		assertEquals(HealthyManageFragmentActivity.class.getName(), manage.getComponent().getClassName());

		TextView name = Host.findText(root(dossier), "睡眠质量评估");
		View cell = (View) name.getParent();
		android.widget.GridView grid = (android.widget.GridView) cell.getParent();
		// The report name sits one level below its grid cell, so the cell is clicked through the
		// grid's item click at its own position.
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		Intent page = Host.nextStarted();
		assertEquals(HtmlDataActivity.class.getName(), page.getComponent().getClassName());
		// The page's URL must carry a memberAssessmentID parameter, and its title extra must be
		// the report's name.
		assertTrue(page.getStringExtra("url").contains("memberAssessmentID="));
		assertEquals("睡眠质量评估", page.getStringExtra("title"));
		// Only the report page may start from this click; a second start would show up here.
		assertNull(Host.nextStarted());
	}

	private ActivityController<NewHealthDossierActivity> openOverviewShowing(String text) {
		ActivityController<NewHealthDossierActivity> screen = Robolectric.buildActivity(NewHealthDossierActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewHealthDossierActivity.class)).setup();
		// The overview asks with the archive id that the base info page loads first.
		assertTrue(Host.waitFor(() -> !StringUtil.isEmpty(screen.get().onUnlocked()), 5000));
		// The health-status tab is opened only after the archive id is known, which the wait above
		// ensures.
		openTab(screen.get(), "健康状况");
		assertTrue(Host.waitFor(() -> shows(screen.get(), text), 5000));
		return screen;
	}

	/**
	 * Opens the overview's "+" grid over the dossier (which stays paused behind the translucent popup),
	 * fills the form with this label, saves it, closes the grid and resumes the dossier.
	 */
	private void addFromTheGrid(ActivityController<NewHealthDossierActivity> screen, String label,
			java.util.function.Consumer<android.app.Activity> fill) {
		// The popups' fragment cache is process-wide: drop what an earlier test's "+" left there.
		PopupBaseActivity.popupCache.take("HealthOverviewFragment");
		screen.get().findViewById(R.id.titleBarRightImgBtn).performClick();
		screen.pause();
		SaveTypeActivity grid = Host.launch(Host.nextStarted());
		assertTrue(Host.waitFor(() -> Host.findText(root(grid), label) != null, 5000));
		((View) Host.findText(root(grid), label).getParent()).performClick();
		// The grid starts the form for a result, so the form's intent comes from
		// getNextStartedActivityForResult and not from Host.nextStarted.
		Intent formIntent = shadowOf(grid).getNextStartedActivityForResult().intent;
		android.app.Activity form = Host.launch(formIntent);
		fill.accept(form);
		assertTrue(Host.waitFor(form::isFinishing, 5000));
		// The form's result code and intent are handed to the grid by hand, and only then is the
		// grid closed and the dossier resumed.
		shadowOf(grid).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		grid.findViewById(R.id.save_type_close).performClick();
		screen.resume();
	}

	private View root(android.app.Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * Opens the number-wheel popup for the field, moves the wheel to the given item index if there
	 * is one, and confirms; a negative item keeps the wheel's default.
	 */
	private static void wheel(android.app.Activity form, int fieldId, int item) {
		form.findViewById(fieldId).performClick();
		View picker = PopupTestSupport.latestPopup().getContentView();
		if (item >= 0) {
			((WheelVerticalView) picker.findViewById(R.id.num_wheel)).setCurrentItem(item);
		}
		picker.findViewById(R.id.num_sure).performClick();
	}

	@Test
	@Config(qualifiers = "h3000dp") // every section of the overview laid out
	public void anAllergySavedFromTheOverviewsGridShowsWhenTheUserIsBack() {
		ActivityController<NewHealthDossierActivity> screen = openOverviewShowing("花粉过敏");
		NewHealthDossierActivity dossier = screen.get();
		assertFalse(shows(dossier, "镇静麻醉剂过敏"));

		addFromTheGrid(screen, "过敏史", form -> {
			// A -1 index keeps the allergy wheel's default, which must be the sedative and
			// anaesthetic allergy that the test waits for afterwards.
			wheel(form, R.id.allergy_name, -1);
			form.findViewById(R.id.allergy_show_time).performClick();
			// confirmDate accepts the date picker's current date through PopupTestSupport.
			PopupTestSupport.confirmDate();
			((TextView) form.findViewById(R.id.allergy_response)).setText("嗜睡");
			form.findViewById(R.id.allergy_save).performClick();
		});
		// The new allergy must appear on the resumed dossier, which did not show it before the
		// add.
		assertTrue(Host.waitFor(() -> shows(dossier, "镇静麻醉剂过敏"), 5000));
	}

	@Test
	@Config(qualifiers = "h3000dp") // every section of the overview laid out
	public void theHeightAndWeightPickedOnTheWheelsAreSavedAndShown() {
		ActivityController<NewHealthDossierActivity> screen = openOverviewShowing("172cm");
		NewHealthDossierActivity dossier = screen.get();

		addFromTheGrid(screen, "身高体重", form -> {
			assertTrue(form instanceof AddHWActivity);
			wheel(form, R.id.hw_height, 173);
			// Index 58 on the weight wheel must show as 58Kg on the overview afterwards.
			wheel(form, R.id.hw_weight, 58);
			assertEquals("173 cm", ((TextView) form.findViewById(R.id.hw_height)).getText().toString());
			form.findViewById(R.id.hw_show_time).performClick();
			PopupTestSupport.confirmDate();
			form.findViewById(R.id.hw_save).performClick();
		});
		assertTrue(Host.waitFor(() -> shows(dossier, "173cm") && shows(dossier, "58Kg"), 5000));
	}
}
