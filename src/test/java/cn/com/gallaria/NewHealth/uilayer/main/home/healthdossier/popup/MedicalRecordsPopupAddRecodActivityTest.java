/*
 * Drives MedicalRecordsPopupAddRecodActivity, the popup for adding a visit, then checks what the
 * server stored. fillVisit sets the date through the date popup, fills area, hospital and
 * department, then types a disease and presses Enter. That makes mediaPickerDialog appear, and its
 * first result is picked. One test adds a drug and a remark through the detail rows; the other
 * records a voice note. savedVisit finds the visit by hospital in the list, then fetches its
 * detail by ID to compare.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MedicalRecordsPopupAddRecodActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/** The dossier's "+" on the visits page (DossierActionHandler, page 2). */
	private MedicalRecordsPopupAddRecodActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalRecordsPopupAddRecodActivity.class)
				.putExtra("marginTop", 120).putExtra("back", "MedicalRecordsFragment");
		return Robolectric.buildActivity(MedicalRecordsPopupAddRecodActivity.class, intent).setup().get();
	}

	/** Fills the visit and picks the first disease the server finds for the typed name. */
	private String fillVisit(MedicalRecordsPopupAddRecodActivity add, String hospital, String typed) {
		add.findViewById(R.id.medica_recods_add_time_value).performClick();
		PopupTestSupport.confirmDate();
		((EditText) add.findViewById(R.id.medica_recods_add_are_value)).setText("北京");
		((EditText) add.findViewById(R.id.medica_recods_add_hospital_value)).setText(hospital);
		((EditText) add.findViewById(R.id.medica_recods_add_departments_value)).setText("内科");
		TextView disease = (TextView) add.findViewById(R.id.medica_recods_add_illness_value);
		// The field gets focus and then an Enter key-up is dispatched to the activity; the test
		// then waits for mediaPickerDialog to be set.
		disease.requestFocus();
		disease.setText(typed);
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue("disease results are shown", Host.waitFor(() -> add.mediaPickerDialog != null, 8000));
		PopupTestSupport.pickResult(0);
		// Returns the name the picked result left in the field, which can differ from the typed
		// text, so the stored DiseaseName is compared against this.
		return disease.getText().toString();
	}

	private void save(MedicalRecordsPopupAddRecodActivity add) {
		add.findViewById(R.id.medica_recods_add_save).performClick();
		assertTrue("the popup closes when everything is uploaded", Host.waitFor(add::isFinishing, 10000));
	}

	/** The visit the server lists at this hospital: its detail reply's message. */
	private JSONObject savedVisit(String hospital) {
		// Takes the first visit whose MedicalOrgName equals the hospital, which is why each test
		// uses its own hospital; that visit's ID then fetches the detail message.
		JSONArray visits = PopupTestSupport.reply("https://api.care-portal.example/HealthArchive/GetMedicalRecords", null, false)
				.optJSONObject("data").optJSONArray("message");
		for (int i = 0; i < visits.length(); i++) {
			JSONObject visit = visits.optJSONObject(i);
			if (hospital.equals(visit.optString("MedicalOrgName"))) {
				return PopupTestSupport.reply("https://h.health.example/HealthArchive/GetMedicalInfo",
						Collections.singletonMap("ID", visit.optString("ID")), true).optJSONObject("data").optJSONObject("message");
			}
		}
		return null;
	}

	@Test
	public void aVisitIsSavedWithTheDrugAndRemarkAdded() {
		MedicalRecordsPopupAddRecodActivity add = open();
		String disease = fillVisit(add, "协和医院", "高血压");

		// add_detail opens an input row for a drug name; saving it shows a result dialog, and its
		// first result becomes the drug row.
		add.findViewById(R.id.add_detail).performClick();
		((EditText) add.findViewById(R.id.detail_drug_name)).setText("阿司匹林");
		add.findViewById(R.id.detail_drug_save).performClick();
		Host.waitFor(() -> add.mediaPickerDialog != null && add.mediaPickerDialog.isShowing(), 8000);
		PopupTestSupport.pickResult(0);
		LinearLayout details = (LinearLayout) add.findViewById(R.id.medica_recods_detail_parent);
		assertEquals("the drug row follows the header and the input row", 3, details.getChildCount());
		// The drug row sits at index 2, and the name the picked result put there is kept to check
		// against the stored DrugName.
		String drug = ((TextView) details.getChildAt(2).findViewById(R.id.add_disease_name)).getText().toString();

		// A long press on the drug offers a remark.
		details.getChildAt(2).performLongClick();
		// The dialog's left button inserts a remark input row at index 3, just below the drug;
		// saving that row writes the remark onto the drug row at index 2.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertLeftBtn).performClick();
		((EditText) details.getChildAt(3).findViewById(R.id.detail_drug_name)).setText("饭后服用");
		details.getChildAt(3).findViewById(R.id.remark_save).performClick();
		assertEquals("饭后服用", ((TextView) details.getChildAt(2).findViewById(R.id.add_disease_remark)).getText().toString());

		save(add);

		JSONObject visit = savedVisit("协和医院");
		assertNotNull("the visit is listed", visit);
		assertEquals(disease, visit.optString("DiseaseName"));
		JSONArray drugs = visit.optJSONArray("Drugs");
		assertEquals(1, drugs.length());
		assertEquals(drug, drugs.optJSONObject(0).optString("DrugName"));
		assertEquals("饭后服用", drugs.optJSONObject(0).optString("Remark"));
	}

	@Test
	public void aVoiceNoteRecordedOnTheScreenIsUploadedWithTheVisit() {
		MedicalRecordsPopupAddRecodActivity add = open();
		fillVisit(add, "同仁医院", "糖尿病");
		LinearLayout media = (LinearLayout) ((HorizontalScrollView) add.findViewById(R.id.medica_recods_add_multimedia_add)).getChildAt(0);

		add.findViewById(R.id.medica_recods_add_recording).performClick();
		// Starting a recording adds one pending file. After a second, the second click stops it,
		// and a tile is added before the "+".
		assertTrue("recording starts", Host.waitFor(() -> add.pendingFiles.size() == 1, 5000));
		Host.settle(1000);
		add.findViewById(R.id.medica_recods_add_recording).performClick();
		assertEquals("the voice note sits before the +", 2, media.getChildCount());

		save(add);

		JSONObject visit = savedVisit("同仁医院");
		assertNotNull(visit);
		// The note may be stored under Records or Images, so their lengths are summed; no drug was
		// added, so Drugs must be empty.
		assertEquals("one file is uploaded", 1, visit.optJSONArray("Records").length() + visit.optJSONArray("Images").length());
		assertEquals(0, visit.optJSONArray("Drugs").length());
	}
}
