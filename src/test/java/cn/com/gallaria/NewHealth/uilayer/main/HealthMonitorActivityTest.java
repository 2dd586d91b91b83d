/*
 * Checks the health monitor's trend chart in tab two against the server's data, records a blood
 * pressure through DailysignsPopup, and checks that it returns as the chart's newest point before
 * switching the chart to blood sugar. The lines helper reads the chart's private series array by
 * reflection, and last takes the final point of a line. The test polls through these helpers
 * because the chart is filled after the data arrives. The main screen is paused while the popup
 * runs and resumed after the popup finishes, so the monitor's return follows the activity
 * lifecycle order.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.DailysignsPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ChartLine;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScrollChartView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.TimePoint;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.host.Host;

/** The health monitor (tab two): the chart of a sign's values and recording a new one. */
@RunWith(RobolectricTestRunner.class)
public class HealthMonitorActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/** The lines of the monitor's chart, or null before one is built. */
	private static ChartLine[] lines(HealthMonitorActivity monitor) {
		Object chart = ((ScaleView) monitor.findViewById(R.id.fragment_d_s_mulit_trend)).getScrollChart();
		try {
			// The series field is private to ScrollChartView, so it is read by reflection; a
			// missing field surfaces as an AssertionError that fails the test.
			Field series = ScrollChartView.class.getDeclaredField("series");
			series.setAccessible(true);
			// A null chart gives null rather than an exception, which lets callers poll on
			// lines(monitor) != null.
			return chart == null ? null : (ChartLine[]) series.get(chart);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static TimePoint last(ChartLine line) {
		List<TimePoint> points = line.getPoints();
		// Assumes the line has at least one point; an empty list throws IndexOutOfBoundsException
		// here.
		return points.get(points.size() - 1);
	}

	@Test
	public void aBloodPressureRecordedWithThePlusIsTheChartsNewPointAndBloodSugarShowsItsValues() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.get().findViewById(R.id.tabFrame2).performClick();
		HealthMonitorActivity monitor = (HealthMonitorActivity) screen.get().getLocalActivityManager().getCurrentActivity();
		assertTrue(Host.waitFor(() -> lines(monitor) != null, 5000));
		assertEquals("收缩压(mmHg)", lines(monitor)[0].getTitle());
		assertEquals(142f, last(lines(monitor)[0]).value, 0.01);

		monitor.findViewById(R.id.titleBarRightImgBtn).performClick();
		// The main screen is paused while the popup is in front, so the resume below is what
		// brings the monitor back with the new record.
		screen.pause();
		DailysignsPopup popup = Host.launch(Host.nextStarted());
		Host.settle(300);
		View page = popup.getWindow().getDecorView();
		// Draws the popup once into a bitmap of its own size so that drawing has happened before
		// the add button is clicked; createBitmap rejects a zero width or height, so the settle
		// above must have given layout time to size the page.
		page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
		popup.findViewById(R.id.dr_measure_weight_add).performClick();
		TextView value = (TextView) popup.findViewById(R.id.dr_user_weight);
		// The add button fills in the default reading, 121 and 80 mmHg and 75 per minute, joined
		// with no separator in one TextView.
		assertEquals("121mmHg80mmHg75次/分", value.getText().toString());
		// The popup's date and time are taken now so they can be compared with the new point's
		// date in the yyyy.MM.dd HH:mm form below.
		String time = popup.getDateText() + " " + popup.getTimeText();
		ListView rows = (ListView) popup.findViewById(R.id.lv_content);
		// Scrolls the list to its last row and lets layout settle before the record button is
		// clicked.
		rows.setSelection(rows.getCount() - 1);
		Host.settle(300);
		popup.findViewById(R.id.dr_recod_bt).performClick();
		assertTrue(Host.waitFor(popup::isFinishing, 5000));

		screen.resume();
		// Waits until the systolic line's last point is the recorded 121, since the refresh after
		// resume is not immediate.
		assertTrue(Host.waitFor(() -> last(lines(monitor)[0]).value == 121f, 5000));
		assertEquals(time, new SimpleDateFormat("yyyy.MM.dd HH:mm").format(last(lines(monitor)[0]).date));
		assertEquals(80f, last(lines(monitor)[1]).value, 0.01);

		View sugar = Host.findText(monitor.findViewById(R.id.healthMonitorScrollContainer), "血糖");
		// Climbs to the container's direct child so that the click goes to the whole sign item
		// rather than to its label.
		while (sugar.getParent() != monitor.findViewById(R.id.healthMonitorScrollContainer)) {
			sugar = (View) sugar.getParent();
		}
		sugar.performClick();
		// Blood sugar is drawn as a single line, so the wait ends when the chart has replaced its
		// two pressure lines with one.
		assertTrue(Host.waitFor(() -> lines(monitor).length == 1, 5000));
		assertEquals("血糖(mmol/L)", lines(monitor)[0].getTitle());
		List<TimePoint> points = lines(monitor)[0].getPoints();
		// The server holds three sugar readings for the account: the first is 5.6 and the third is
		// 5.9.
		assertEquals(3, points.size());
		assertEquals(5.6f, points.get(0).value, 0.01);
		assertEquals(5.9f, points.get(2).value, 0.01);
	}
}
