/*
 * Takes two server-defined assessments through StartAssessActivity to their report pages. open
 * launches with the extras a grid cell sends and waits for the first question. choose, next and
 * pickOnWheel answer single-choice, multiple-choice and wheel questions. finish presses 完成评估 and
 * returns the HtmlDataActivity intent. page launches that intent, checks that the web view loaded
 * its URL, and then fetches the same path from the stub server so the report's HTML can be
 * searched. page must get finish's intent, since that intent is where the URL comes from.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlDataActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.WheelVerticalView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.host.Host;

/** Answering an assessment opened from the assessment tab, up to the report page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class StartAssessActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/** Opens an assessment with the extras its grid cell sends, once its first question shows. */
	private static StartAssessActivity open(String id, String title, String content, String firstQuestion) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartAssessActivity.class);
		intent.putExtra("assessmentID", id);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		StartAssessActivity assess = Host.launch(intent);
		// Questions arrive from the server after launch, so the first question's text is awaited.
		assertTrue(Host.waitFor(() -> question(assess).equals(firstQuestion), 8000));
		return assess;
	}

	private static String question(StartAssessActivity assess) {
		TextView content = (TextView) assess.findViewById(R.id.question_content);
		// Before the question view exists this returns "" rather than failing, so the wait in open
		// keeps polling.
		return content == null ? "" : content.getText().toString();
	}

	private static void choose(StartAssessActivity assess, String option) {
		// The option is looked up inside the question list only, so text elsewhere on the screen
		// can't match.
		Host.findText(assess.findViewById(R.id.question), option).performClick();
		Host.settle(300);
	}

	private static void next(StartAssessActivity assess) {
		View next = assess.findViewById(R.id.next_question);
		// Next is only shown where an answer doesn't move on by itself; single-choice questions
		// leave it invisible.
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		Host.settle(300);
	}

	/** Taps the answer row, drags the wheel until the value is in its middle and closes it. */
	private static void pickOnWheel(StartAssessActivity assess, String value) {
		ListView rows = (ListView) assess.findViewById(R.id.question);
		// Tapping the first answer row opens the wheel popup for that question.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		WheelVerticalView wheel = (WheelVerticalView) popup.getContentView().findViewById(R.id.wheel);
		long now = SystemClock.uptimeMillis();
		// The drag starts at y = 1000 and moves up 5 px per step for at most 400 steps, 2000 px in
		// all, stopping as soon as the wheel's middle row shows the value.
		float y = 1000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 0; i < 400 && !middle(wheel).equals(value); i++) {
			y -= 5;
			wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		// The release is at the last position, so the wheel settles where the loop stopped; the
		// assert after it catches a value never reached.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, y, 0));
		assertEquals(value, middle(wheel));
		// Closing the popup writes the wheel's value into the row's answer, which the last assert
		// checks.
		popup.getContentView().findViewById(R.id.exit).performClick();
		Host.settle(300);
		assertEquals(value, ((TextView) rows.getChildAt(0).findViewById(R.id.answer)).getText().toString());
	}

	private static String middle(WheelVerticalView wheel) {
		// The middle child is the selected row: with 7 children, index 7 / 2 = 3.
		ViewGroup row = (ViewGroup) wheel.getChildAt(wheel.getChildCount() / 2);
		return ((TextView) row.findViewById(R.id.number)).getText().toString();
	}

	/** Finishes the assessment and returns the report page the app opens. */
	private static Intent finish(StartAssessActivity assess) {
		View ok = assess.findViewById(R.id.ok);
		assertEquals(View.VISIBLE, ok.getVisibility());
		assertEquals("完成评估", ((TextView) ok).getText().toString());
		ok.performClick();
		// The report page is opened after the answers are sent, so the test waits for the next
		// started activity.
		Intent report = Host.awaitStarted(8000);
		assertNotNull(report);
		assertEquals(HtmlDataActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("评估结果", report.getStringExtra("title"));
		assertTrue(assess.isFinishing());
		return report;
	}

	/** The page at the report's address, as the server serves it to the app's web view. */
	private String page(Intent report) throws IOException {
		String url = report.getStringExtra("url");
		HtmlDataActivity shown = Host.launch(report);
		assertEquals(url, shadowOf((WebView) shown.findViewById(R.id.htmlWebView)).getLastLoadedUrl());
		try (InputStream in = new URL(server.stub.baseUrl() + "/" + url.substring("https://".length())).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void answeringTheChoicesGivesAReportOnTheResultPage() throws IOException {
		StartAssessActivity assess = open("A02", "睡眠质量评估", "了解您近一个月的睡眠情况，评估睡眠质量。", "近一个月您每晚平均睡眠多少小时？");
		View root = assess.getWindow().getDecorView();
		assertNotNull(Host.findText(root, "睡眠质量评估"));
		assertNotNull(Host.findText(root, "本评估最多2道题"));
		// The first question is single choice, so Next starts hidden.
		assertEquals(View.INVISIBLE, assess.findViewById(R.id.next_question).getVisibility());

		// A single choice moves on by itself.
		choose(assess, "不足5小时");
		assertEquals("您夜里经常醒来吗？", question(assess));
		assertEquals("2", ((TextView) assess.findViewById(R.id.question_index)).getText().toString());
		assertEquals(View.VISIBLE, assess.findViewById(R.id.previous_question).getVisibility());
		choose(assess, "经常");

		String page = page(finish(assess));
		assertTrue(page, page.contains("睡眠较差（5分）"));
		assertTrue(page, page.contains("<td>睡眠时长</td><td>不足5小时</td>"));
		assertTrue(page, page.contains("经常夜醒，建议睡前避免饮茶和咖啡。"));
	}

	@Test
	public void wheelsDatesAndSeveralChoicesSkipWhatDoesNotApply() throws IOException {
		StartAssessActivity assess = open("A01", "健康风险评估", "通过了解您的身体情况和生活习惯，评估慢性病风险并给出改善建议。", "您的性别是？");
		choose(assess, "男");
		assertEquals("您的身高是？", question(assess));
		assertEquals("cm", ((TextView) assess.findViewById(R.id.unit)).getText().toString());
		pickOnWheel(assess, "175");
		next(assess);
		assertEquals("您的体重是？", question(assess));
		pickOnWheel(assess, "85");
		next(assess);
		// A non-smoker is not asked how much.
		choose(assess, "否");
		assertEquals("近一个月您是否有以下不适？（可多选）", question(assess));
		// The skipped question takes no number: sex, height, weight and smoking are 1 to 4, so the
		// discomfort question is 5.
		assertEquals("5", ((TextView) assess.findViewById(R.id.question_index)).getText().toString());
		choose(assess, "胸闷");
		next(assess);

		assertEquals("您最近一次体检是什么时候？", question(assess));
		ListView rows = (ListView) assess.findViewById(R.id.question);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, 4, 20);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(300);
		assertEquals("2024-05", ((TextView) rows.getChildAt(0).findViewById(R.id.answer)).getText().toString());

		String page = page(finish(assess));
		assertTrue(page, page.contains("中风险（4分）"));
		assertTrue(page, page.contains("<td>身高</td><td>175cm</td>"));
		assertTrue(page, page.contains("<td>体重</td><td>85kg</td>"));
		assertTrue(page, page.contains("<td>吸烟</td><td>否</td>"));
		// The skipped smoking question is reported as 未回答.
		assertTrue(page, page.contains("<td>每天吸烟</td><td>未回答</td>"));
		assertTrue(page, page.contains("<td>胸闷</td><td>有</td>"));
		assertTrue(page, page.contains("<td>头晕</td><td>无</td>"));
		assertTrue(page, page.contains("<td>最近体检</td><td>2024-05</td>"));
		// BMI is 85 / 1.75² = 27.76, which is shown rounded to one place as 27.8.
		assertTrue(page, page.contains("<td>BMI</td><td>27.8</td>"));
	}

	@Test
	public void closingAsksFirst() {
		StartAssessActivity assess = open("A02", "睡眠质量评估", "", "近一个月您每晚平均睡眠多少小时？");
		// Closing asks for confirmation first, and only 确定 finishes the assessment.
		assess.findViewById(R.id.exit).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(Host.findText(dialog, "您确定要关闭吗？\n再次进入将重新开始答题。"));
		Host.findText(dialog, "确定").performClick();
		assertTrue(assess.isFinishing());
	}
}
