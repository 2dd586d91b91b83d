/*
 * Checks MedicalRecordsPopupActivity, the detail popup for one visit. It is opened with the
 * visit's ID plus the dossier extras, must show the visit's disease and drug, and its delete row
 * at the end of the list removes the visit. The server's visit list, read through
 * PopupTestSupport.reply, is checked before and after, to show the visit existed and then is gone.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MedicalRecordsPopupActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	private JSONArray visits() {
		return PopupTestSupport.reply("https://api.care-portal.example/HealthArchive/GetMedicalRecords", null, false)
				.optJSONObject("data").optJSONArray("message");
	}

	/**
	 * Scans the visit list for an exact ID match and returns false when the ID is absent.
	 */
	private boolean listed(String visitId) {
		JSONArray visits = visits();
		for (int i = 0; i < visits.length(); i++) {
			if (visitId.equals(visits.optJSONObject(i).optString("ID"))) {
				return true;
			}
		}
		return false;
	}

	/** A row of the visits page opens the detail (MedicalRecordsAdapter's row click). */
	private MedicalRecordsPopupActivity open(String visitId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalRecordsPopupActivity.class)
				.putExtra("ID", visitId).putExtra("marginTop", 120).putExtra("back", "MedicalRecordsFragment");
		return Robolectric.buildActivity(MedicalRecordsPopupActivity.class, intent).setup().get();
	}

	@Test
	public void theDetailShowsTheVisitsDiseaseAndDrugsAndDeletingItRemovesTheVisit() {
		// MED01 must be among this account's visits on the server, which the first assertion
		// confirms before anything is opened.
		String visitId = "MED01";
		assertTrue(listed(visitId));
		MedicalRecordsPopupActivity detail = open(visitId);
		ListView list = (ListView) detail.findViewById(R.id.medica_recods_popup_lv);
		assertTrue("the disease is shown", Host.waitFor(() -> Host.findText(list, "高血压") != null, 8000));
		assertNotNull("its drug is shown", Host.findText(list, "硝苯地平缓释片"));

		// Selecting the last adapter position scrolls the list so that the delete row is laid out
		// and findViewById can reach it.
		list.setSelection(list.getAdapter().getCount() - 1);
		assertTrue("the delete row is reached", Host.waitFor(() -> list.findViewById(R.id.medica_recods_delete) != null, 5000));
		View delete = list.findViewById(R.id.medica_recods_delete);
		delete.performClick();
		assertTrue("the detail closes once deleted", Host.waitFor(detail::isFinishing, 8000));

		// Reading the list again after the popup closes shows that the delete reached the server.
		assertFalse("the visit is no longer listed", listed(visitId));
	}
}
