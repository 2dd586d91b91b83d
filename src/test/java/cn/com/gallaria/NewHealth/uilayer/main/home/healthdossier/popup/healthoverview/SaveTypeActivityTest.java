/*
 * Drives each dossier record form from the record-type grid through to what the server stores.
 * setUp first reads the member's archive id from the server, and openForm needs it: it passes the
 * id to the grid and checks that the grid forwards it to the form. openForm then taps a labelled
 * cell and launches the form the grid started for a result. The tests fill fields through wheel
 * popups, the date dialog and search popups. saveAndReturn checks how the form closes, and section
 * and lastEntry read the overview back from the server to compare the stored values.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupTestSupport;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SaveTypeActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");
	/**
	 * Read in setUp from the reply's data.message.id; openForm sends it to the grid and expects
	 * the form to receive the same value.
	 */
	private String archiveId;
	/**
	 * The grid from the last openForm; its shadow holds the form intent the tapped cell started.
	 */
	private SaveTypeActivity grid;

	@Before
	public void setUp() {
		archiveId = PopupTestSupport.reply("https://api.example/HealthArchive/GetMemberBasicInfo", null, false)
				.optJSONObject("data").optJSONObject("message").optString("id");
	}

	/**
	 * Opens the record-type grid as the dossier's "+" on the overview page does
	 * (DossierActionHandler, page 1), taps the cell with this label and opens the form it starts.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T openForm(String label) {
		// Built with the same extras the overview's "+" sends, so the grid behaves as it does
		// there.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTypeActivity.class)
				.putExtra("marginTop", 120).putExtra("ID", archiveId).putExtra("back", "HealthOverviewFragment");
		grid = Robolectric.buildActivity(SaveTypeActivity.class, intent).setup().get();
		View gridView = grid.findViewById(R.id.gv_save_type);
		// The cells fill in after the grid has opened, so the test waits for the label before
		// tapping it.
		assertTrue("the types are shown", Host.waitFor(() -> Host.findText(gridView, label) != null, 8000));
		((View) Host.findText(gridView, label).getParent()).performClick();
		// The grid starts the form for a result; reading it here also takes it off the shadow's
		// queue of started activities.
		Intent form = shadowOf(grid).getNextStartedActivityForResult().intent;
		assertEquals(label, form.getStringExtra("name"));
		assertEquals(archiveId, form.getStringExtra("ID"));
		// Unchecked cast: the caller's declared form type must be the activity this cell starts,
		// or the assignment fails with ClassCastException.
		return (T) Host.launch(form);
	}

	/** Taps a field that opens a wheel and confirms the wheel's current choice. */
	private void chooseOnWheel(Activity form, int fieldId) {
		// The field opens a wheel popup, and num_sure confirms the value it opens on, so tests
		// read the chosen value back from the field afterwards.
		form.findViewById(fieldId).performClick();
		PopupTestSupport.latestPopup().getContentView().findViewById(R.id.num_sure).performClick();
		Host.settle(100);
	}

	/**
	 * confirmDate keeps today's date, which the disease test compares against the stored
	 * DiagnosisTime.
	 */
	private void pickDate(Activity form, int fieldId) {
		form.findViewById(fieldId).performClick();
		PopupTestSupport.confirmDate();
	}

	/** Types into a search field, presses Enter and picks the first result. */
	private String searchAndPick(Activity form, int fieldId, String typed) {
		TextView field = (TextView) form.findViewById(fieldId);
		// A key event dispatched to the activity goes to the focused view, so the search field
		// must hold focus to see Enter.
		field.requestFocus();
		field.setText(typed);
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Host.settle(300);
		assertTrue("results are shown", Host.waitFor(() -> PopupTestSupport.latestPopup().isShowing(), 8000));
		PopupTestSupport.pickResult(0);
		// Returns the field's text after the pick, so the caller can compare what was picked with
		// what the server stores.
		return field.getText().toString();
	}

	/** Saves, checks that the form reports the save to the grid, and hands the result back. */
	private void saveAndReturn(Activity form, int saveId) {
		// A result code of 101 and a true "data" extra are what the grid gets back on a save.
		form.findViewById(saveId).performClick();
		assertTrue("the form closes after saving", Host.waitFor(form::isFinishing, 8000));
		assertEquals(101, shadowOf(form).getResultCode());
		assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("data", false));
	}

	/** The overview's section with this title, as the server now holds it. */
	private Object section(String title) {
		// The reply holds parallel arrays: titles[i] names the section whose value is content[i].
		// A value is a JSONArray for list sections and a JSONObject for blood type, and null is
		// returned if no title matches.
		JSONObject message = PopupTestSupport.reply("https://api.example/HealthArchive/GetHealthProfileInfo",
				Collections.singletonMap("archiveid", archiveId), true).optJSONObject("data").optJSONObject("message");
		JSONArray titles = message.optJSONArray("titles");
		for (int i = 0; i < titles.length(); i++) {
			if (title.equals(titles.optString(i))) {
				return message.optJSONArray("content").opt(i);
			}
		}
		return null;
	}

	private JSONObject lastEntry(String title) {
		JSONArray entries = (JSONArray) section(title);
		assertNotNull(title + " is listed", entries);
		assertTrue(title + " has an entry", entries.length() > 0);
		// The newest save is expected at the end of the section's list.
		return entries.optJSONObject(entries.length() - 1);
	}

	@Test
	public void aDiseaseFoundByNameIsSavedWithItsTreatment() {
		AddDiseaseActivity form = openForm("既往病史");
		String disease = searchAndPick(form, R.id.disease_name, "高血压");
		pickDate(form, R.id.disease_show_time);
		chooseOnWheel(form, R.id.treat_way);
		chooseOnWheel(form, R.id.treat_result);
		saveAndReturn(form, R.id.disease_save);

		JSONObject saved = lastEntry("既往病史");
		assertEquals(disease, saved.optString("DiseaseName"));
		// The expected date is today's, formatted like "2024.05.20", because pickDate keeps today.
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), saved.optString("DiagnosisTime"));
	}

	@Test
	public void aTransfusionIsNotSavedWithThePickFromAnEarlierSearch() {
		AddTransfusionActivity form = openForm("输血史");
		searchAndPick(form, R.id.transfusion_name, "高血压");
		((EditText) form.findViewById(R.id.transfusion_volume)).setText("400");
		chooseOnWheel(form, R.id.transfusion_type);
		pickDate(form, R.id.transfusion_show_time);

		// Another name is searched, and its results are closed without a pick.
		((TextView) form.findViewById(R.id.transfusion_name)).setText("糖尿病");
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue("results are shown", Host.waitFor(() -> PopupTestSupport.latestPopup().isShowing(), 8000));
		PopupTestSupport.latestPopup().dismiss();

		// The name was searched again but nothing was picked, so the earlier pick must not count:
		// a toast asks for a name and the form stays open.
		form.findViewById(R.id.transfusion_save).performClick();
		assertEquals("请选择疾病名称", ShadowToast.getTextOfLatestToast());
		// Gives a late finish time to show before the form is checked.
		Host.settle(1000);
		assertFalse("the form stays open", form.isFinishing());
	}

	@Test
	public void theBloodTypeChosenOnTheWheelsReplacesTheOldOne() {
		AddBloodTypeActivity form = openForm("血型");
		chooseOnWheel(form, R.id.blood_type_value);
		chooseOnWheel(form, R.id.blood_category_value);
		String type = ((TextView) form.findViewById(R.id.blood_type_value)).getText().toString();
		String rh = ((TextView) form.findViewById(R.id.blood_category_value)).getText().toString();
		saveAndReturn(form, R.id.blood_type_save);

		// The server keeps each choice as its position in the form's list.
		JSONObject bloodType = (JSONObject) section("血型");
		// The server stores the index in this list, so a wheel showing "O" must be stored as "2".
		assertEquals(String.valueOf(Arrays.asList("A", "B", "O", "AB").indexOf(type)), bloodType.optString("BloodType"));
		// Likewise "RH-" is stored as "1" and "不详" as "2".
		assertEquals(String.valueOf(Arrays.asList("RH+", "RH-", "不详").indexOf(rh)), bloodType.optString("RHBloodType"));
	}

	@Test
	public void aVaccinationIsPickedFromTheServersList() {
		AddPreventContactActivity form = openForm("预防接种史");
		String vaccine = searchAndPick(form, R.id.pregnancy_count, "乙肝");
		saveAndReturn(form, R.id.disease_save);

		assertEquals(vaccine, lastEntry("预防接种史").optString("Name"));
	}

	@Test
	public void aContraindicatedDrugIsFoundAndSavedForLife() {
		AddTabooActivity form = openForm("药物过敏/禁忌");
		searchAndPick(form, R.id.taboo_name, "青霉素");
		// The picked drug goes into drug_name, while the search field keeps the typed class, which
		// is stored as DrugClassification.
		String drug = ((TextView) form.findViewById(R.id.drug_name)).getText().toString();
		pickDate(form, R.id.taboo_show_time);
		((CheckBox) form.findViewById(R.id.taboo_limit)).setChecked(true);
		saveAndReturn(form, R.id.taboo_save);

		JSONObject saved = lastEntry("药物过敏/禁忌");
		assertEquals(drug, saved.optString("Drugs"));
		assertEquals("青霉素", saved.optString("DrugClassification"));
		assertTrue(saved.optBoolean("IsLifeTime"));
	}

	@Test
	public void aHazardousContactIsSavedWithTheTypedDuration() {
		AddHazardousEnvironmentActivity form = openForm("危险环境接触史");
		chooseOnWheel(form, R.id.pregnancy_count);
		String substance = ((TextView) form.findViewById(R.id.pregnancy_count)).getText().toString();
		((EditText) form.findViewById(R.id.zuyue_count)).setText("3");
		((EditText) form.findViewById(R.id.zaochan_count)).setText("无");
		saveAndReturn(form, R.id.disease_save);

		JSONObject saved = lastEntry("危险环境接触史");
		// The substance is stored as an int index, for example "放射线" as 2.
		assertEquals(Arrays.asList("化学品", "毒物", "放射线", "不详").indexOf(substance), saved.optInt("DangerousSubstance"));
		assertEquals("3", saved.optString("ContactDuration"));
		assertEquals("无", saved.optString("Sequela"));
	}
}
