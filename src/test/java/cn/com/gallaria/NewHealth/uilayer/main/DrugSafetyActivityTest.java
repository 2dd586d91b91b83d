/*
 * Drives the drug-safety screen from the home tab by building the main activity, clicking the home
 * tab's entry and launching the intent it started as DrugSafetyActivity. The analyse helper climbs
 * from a record's disease text to its list row, clicks that row's analysis button and returns the
 * dialog's view. With it the test checks the finished message for two records, and for the cold
 * record it also waits for the interaction text to appear on the screen afterwards.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.host.Host;

/** Drug safety (home → 药品安全): the safety analysis of a medical record. */
@RunWith(RobolectricTestRunner.class)
public class DrugSafetyActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/** Taps 安全分析 on the row of the record with this disease and returns the message of the dialog that follows. */
	private static View analyse(View root, String disease) {
		View row = Host.findText(root, disease);
		// Climbs parents until the direct child of the ListView, so the findViewById below
		// searches only this record's row and not the whole list; text outside any ListView ends
		// the climb at a non-View parent and the cast fails.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		// Clearing the shadow's latest dialog first means the wait below is satisfied only by a
		// dialog opened by this click, not by one left from the previous analysis.
		ShadowDialog.reset();
		row.findViewById(R.id.safety_analysis).performClick();
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void theColdRecordReportsTheAspirinIbuprofenRuleAndAnotherRecordNoProblem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryDrugSafety).performClick();
		DrugSafetyActivity drugs = Host.launch(Host.nextStarted());
		View root = drugs.getWindow().getDecorView();
		assertTrue(Host.waitFor(() -> Host.findText(root, "感冒") != null && Host.findText(root, "胃炎") != null, 5000));

		assertNotNull(Host.findText(analyse(root, "感冒"), "分析完成"));
		// The interaction result appears on the screen itself, not in the dialog, so it gets its
		// own wait after the dialog is checked.
		assertTrue(Host.waitFor(() -> Host.findText(root, "非甾体抗炎药合用") != null, 5000));

		assertNotNull(Host.findText(analyse(root, "胃炎"), "分析完成，无任何药品安全问题"));
	}
}
