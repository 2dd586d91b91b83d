/*
 * Loads one health archive's overview from the server and shows it as an expandable list, with one
 * group per section title. A request is sent when this page is selected while no data is held, or
 * on resume after a returned intent flags an addition. Both paths send the archive id from the
 * hosting NewHealthDossierActivity. onFinish reads a titles array and a parallel content array,
 * and each parse method appends exactly one list of entity objects to contents. onDataLoaded then
 * builds a fresh HealthDossierAdapter over those lists, and the two listener classes reach it
 * through rootView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.AllergyRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BloodTransfusionRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BloodType;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BodyMetricsRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.ContactInfo;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.ContraindicationRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.DrinkRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.EnvironmentRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.MenstrualRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.OrganRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.PersonInfo;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Pregnancy;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Relationship;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SmokeRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SurgeryRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VaccinationRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.adapter.HealthDossierAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.NewHealthDossierActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康概况
 */
public class HealthOverviewFragment extends BaseRequestFragment {
	/**
	 * Holds the section names in server order; the name at index i labels the rows at contents
	 * index i. The list is created in onCreate, so it is null before then.
	 */
	private List titles;
	@SuppressWarnings("rawtypes")
	private List contents;
	/**
	 * Request type for a full reload. onFinish clears both lists only for responses of this type,
	 * so responses of any other type append to what is already held.
	 */
	private final int fullLoadCode = 11;
	/**
	 * Set from the returned intent and consumed once by onResume.
	 */
	private boolean needToRefresh = false;

	public HealthOverviewFragment(int requestCode) {
		super(requestCode);
	}

	/**
	 * Requests the overview only while no titles are held and the fragment has a context. If
	 * onUnlocked returns an empty archive id, nothing is sent.
	 */
	private void isContextFinished() {
		if (titles.size() <= 0 && context != null) {
			if (!StringUtil.isEmpty(((NewHealthDossierActivity) context).onUnlocked())) {
				final Map<String, String> params = new HashMap<String, String>();
				params.put("archiveid", ((NewHealthDossierActivity) context).onUnlocked());
				this.submitParams(params);
			}
		}
	}

	// 当用户从“添加”界面返回时，通过onIntentReceived得到该消息，在onResume()中据此刷新数据
	@Override
	public void onIntentReceived(Intent intent, Object... params) {
		if (intent != null) {
			// A missing extra yields false, so an intent without it cancels a refresh flagged
			// earlier.
			needToRefresh = intent.getBooleanExtra("iaAdded", false);
		}
	}

	private void setupViews() {
	}

	@SuppressWarnings("unchecked")
	private void parseSections(JSONArray data) throws JSONException {
		// Walks the content array by index and reads the title at the same index, so content must
		// not be longer than titles. Each matched title appends one list to contents. A title with
		// no branch appends nothing, and every list after it then sits one index earlier than its
		// title.
		for (int i = 0; i < data.length(); i++) {
			// 解析内容:titles和content角标一一对应
			String title = (String) titles.get(i);
			// Blood type is read as a single object; every other section is read as an array.
			if ("血型".equals(title)) {
				parseBloodType(data.getJSONObject(i), i, title);
			} else if ("既往病史".equals(title)) {
				parsePastIllness(data.getJSONArray(i), i, title);
			} else if ("家族史".equals(title)) {
				parseFamilyHistory(data.getJSONArray(i), i, title);
			} else if ("过敏史".equals(title)) {
				parseAllergyHistory(data.getJSONArray(i), i, title);
			} else if ("输血史".equals(title)) {
				parseBloodTransfusion(data.getJSONArray(i), i, title);
			} else if ("吸烟史".equals(title) || "吸烟".equals(title)) {
				parseSmokingHistory(data.getJSONArray(i), i, title);
			} else if ("饮酒史".equals(title) || "饮酒".equals(title)) {
				// Drinking sections are parsed by parseDrugAllergy, which builds DrinkRecord
				// items.
				parseDrugAllergy(data.getJSONArray(i), i, title);
			} else if ("慢性病".equals(title)) {
				parseChronicDisease(data.getJSONArray(i), i, title);
			} else if ("身高体重".equals(title)) {
				parseBodyMetrics(data.getJSONArray(i), i, title);
			} else if ("器官移植".equals(title)) {
				parseTransplant(data.getJSONArray(i), i, title);
			} else if ("手术史".equals(title)) {
				parseSurgery(data.getJSONArray(i), i, title);
			} else if ("药物过敏/禁忌".equals(title)) {
				parseMedicationList(data.getJSONArray(i), i, title);
			} else if ("月经史".equals(title)) {
				parseMenstrualHistory(data.getJSONArray(i), title);
			} else if ("生育史".equals(title)) {
				parseBirthHistory(data.getJSONArray(i), title);
			} else if ("危险环境接触史".equals(title)) {
				parseHazardExposure(data.getJSONArray(i), title);
			} else if ("预防接种史".equals(title)) {
				parseVaccination(data.getJSONArray(i), title);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void parseBloodType(JSONObject data, int i, String title) throws JSONException {
		// Wraps the single blood type in a one-item list so it fits the list-per-group shape of
		// contents.
		List<BloodType> items = new ArrayList<BloodType>();
		items.add(new BloodType(data.getString("BloodType"), data.getString("RHBloodType")));
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parsePastIllness(JSONArray jsonArray, int i, String title) throws JSONException {
		List<ContactInfo> items = new ArrayList<ContactInfo>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			// getString throws JSONException when a key is absent, while optString returns an
			// empty string. So a missing DiseaseName or DiagnosisTime aborts the whole parse, but
			// a missing ID only leaves that field empty.
			ContactInfo applicant = new ContactInfo(data.optString("ID"), data.optString("ArchiveID"), data.getString("DiseaseName"), data.getString("DiagnosisTime"));
			items.add(applicant);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseFamilyHistory(JSONArray jsonArray, int i, String title) throws JSONException {
		List<Relationship> items = new ArrayList<Relationship>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			// Unlike past illness, ID and ArchiveID are required here; Relationship falls back to
			// 0 when absent.
			Relationship applicant = new Relationship(data.getString("ID"), data.getString("ArchiveID"), data.getString("DiseaseName"), data.getString("DiagnosisTime"), data.optInt("Relationship"));
			items.add(applicant);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseAllergyHistory(JSONArray jsonArray, int i, String title) throws JSONException {
		List<AllergyRecord> items = new ArrayList<AllergyRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			AllergyRecord record = new AllergyRecord(data.getString("ID"), data.optString("ArchiveID"), "", data.optString("DiagnosisTime"), data.optInt("Allergic"), data.optString("AllergicDisplay"));
			items.add(record);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseBloodTransfusion(JSONArray jsonArray, int i, String title) throws JSONException {
		List<BloodTransfusionRecord> items = new ArrayList<BloodTransfusionRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			BloodTransfusionRecord record = new BloodTransfusionRecord(data.getString("ID")
					, data.optString("ArchiveID")
					, data.optString("Amount")
					, data.optString("Time")
					, data.optString("DiseaseName")
					, data.optInt("BloodType")
			);
			items.add(record);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseSmokingHistory(JSONArray jsonArray, int i, String title) throws JSONException {
		List<SmokeRecord> items = new ArrayList<SmokeRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			// FirstAge is required and LastAge defaults to 0. The third and fourth arguments are
			// fixed at an empty string and false.
			SmokeRecord record = new SmokeRecord(data.getString("ID"), data.optString("ArchiveID"), "", false, data.getInt("FirstAge"), data.optInt("LastAge"));
			items.add(record);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseDrugAllergy(JSONArray jsonArray, int i, String title) throws JSONException {
		List<DrinkRecord> items = new ArrayList<DrinkRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			DrinkRecord record = new DrinkRecord(data.getString("ID"), data.optString("ArchiveID"), "", false, data.getInt("FirstAge"), data.optInt("LastAge"));
			items.add(record);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseChronicDisease(JSONArray jsonArray, int i, String title) throws JSONException {
		List<PersonInfo> items = new ArrayList<PersonInfo>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			// HBP is the only field read with getInt, so it alone aborts the parse when absent. BS
			// and LBP fall back to 0.
			PersonInfo info = new PersonInfo(data.getString("ID"), data.optString("ArchiveID"), data.optInt("BS"), data.optString("CreateTime"), data.optBoolean("CurrentFlag"), data.getInt("HBP"), data.optString("Heart"), data.optInt("LBP"));
			items.add(info);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseBodyMetrics(JSONArray jsonArray, int i, String title) throws JSONException {
		List<BodyMetricsRecord> items = new ArrayList<BodyMetricsRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			BodyMetricsRecord info = new BodyMetricsRecord(data.getString("ID"), data.optString("ArchiveID"), data.optInt("Height"), data.optInt("Weight"), data.optString("Time"));
			items.add(info);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseTransplant(JSONArray jsonArray, int i, String title) throws JSONException {
		List<OrganRecord> items = new ArrayList<OrganRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			OrganRecord info = new OrganRecord(data.getString("ID"), data.optString("ArchiveID"), data.optString("Time"), data.optInt("Organ"));
			items.add(info);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseSurgery(JSONArray jsonArray, int i, String title) throws JSONException {
		List<SurgeryRecord> items = new ArrayList<SurgeryRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			SurgeryRecord info = new SurgeryRecord(data.getString("ID"), data.optString("ArchiveID"), data.optString("Surgery"), data.optBoolean("HasImplant"), data.optString("Time"));
			items.add(info);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseMedicationList(JSONArray jsonArray, int i, String title) throws JSONException {
		List<ContraindicationRecord> items = new ArrayList<ContraindicationRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			ContraindicationRecord info = new ContraindicationRecord(
					data.getString("ID")
					, data.optString("ArchiveID")
					, data.optString("CreateTime")
					, data.optString("DrugClassification")
					, data.optString("Drugs")
					, data.optBoolean("IsLifeTime")
					, data.optString("Remark")
					);
			items.add(info);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseMenstrualHistory(JSONArray jsonArray, String title) throws JSONException {
		List<MenstrualRecord> items = new ArrayList<MenstrualRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			// Every numeric field is read with getInt, so one record missing any of them fails the
			// whole response, not just this section.
			MenstrualRecord info = new MenstrualRecord(
					data.optString("ID"),
					data.optString("ArchiveID"),
					data.getInt("FirstAge"),
					data.getInt("Weeks"),
					data.getInt("Days"),
					data.getInt("BloodAmount"),
					data.getInt("Degree"),
					data.optString("LastTime"),
					data.getInt("LastAge")
					);
			items.add(info);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseBirthHistory(JSONArray jsonArray, String title) throws JSONException {
		List<Pregnancy> items = new ArrayList<Pregnancy>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			// All six counts and methods are required; the last argument is always an empty
			// string.
			Pregnancy info = new Pregnancy(
					data.optString("ID"),
					data.optString("ArchiveID"),
					data.getInt("AbortionCount"),
					data.getInt("AbortionMethod"),
					data.getInt("FetationCount"),
					data.getInt("PartusCount"),
					data.getInt("PartusMethod"),
					data.getInt("PrematureCount"),
					""
					);
			items.add(info);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseVaccination(JSONArray jsonArray, String title) throws JSONException {
		List<VaccinationRecord> items = new ArrayList<VaccinationRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			// All fields use optString, so these records never fail on a missing key.
			VaccinationRecord info = new VaccinationRecord(
					data.optString("ID"),
					data.optString("ArchiveID"),
					data.optString("VaccinateID"),
					data.optString("Name")
					);
			items.add(info);
		}
		contents.add(items);
	}

	@SuppressWarnings("unchecked")
	private void parseHazardExposure(JSONArray jsonArray, String title) throws JSONException {
		List<EnvironmentRecord> items = new ArrayList<EnvironmentRecord>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject data = jsonArray.getJSONObject(j);
			// Missing keys fall back to empty strings, and DangerousSubstance falls back to 0.
			EnvironmentRecord info = new EnvironmentRecord(
					data.optString("ID"),
					data.optString("ArchiveID"),
					data.optInt("DangerousSubstance"),
					data.optString("ContactDuration"),
					data.optString("Sequela")
					);
			items.add(info);
		}
		contents.add(items);
	}

	@Override
	public String getRequestUrl() {
		// Endpoint used by the reload in onResume.
		return "https://api.example/HealthArchive/GetHealthProfileInfo";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataLoaded() {
		((ExpandableListView) rootView).setAdapter(new HealthDossierAdapter(titles, contents, context, (ExpandableListView) rootView, true));
		// Expands every group so all sections show without tapping.
		if (titles != null)
			for (int i = 0; i < titles.size(); i++) {
				((ExpandableListView) rootView).expandGroup(i);
			}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept when the fragment's view is recreated, so the listeners are
		// attached only once.
		if (rootView == null) {
			rootView = View.inflate(context, R.layout.fragment_health_overview, null);
			// 分组点击时交给适配器处理
			((ExpandableListView) rootView).setOnGroupClickListener(new DossierGroupClickListener(this));
			// 长按删除
			((ExpandableListView) rootView).setOnItemLongClickListener(new DossierItemLongClickListener(this));
			setupViews();

		} else {
			// A reused view may still be attached to the container it was shown in before. Android
			// does not allow a view that has a parent to be added again, so it is detached first.
			ViewGroup rootGroup = (ViewGroup) rootView.getParent();
			if (rootGroup != null) {
				rootGroup.removeView(rootView);
			}
		}

		return rootView;
	}

	protected void parseTitles(JSONArray data) throws JSONException {
		for (int i = 0; i < data.length(); i++) {
			// Appends rather than replaces; only a fullLoadCode response clears titles first.
			titles.add(data.getString(i));
		}
	}

	@Override
	public void onPageSelected(int i) {
		// Loads only when this fragment's page becomes selected, no request is running and no
		// titles are held. Returning to the page after a load therefore sends nothing.
		if (i == this.requestType && !requesting) {
			if (titles.size() <= 0) {
				isContextFinished();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titles = new ArrayList<>();
		contents = new ArrayList();
	}

	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
		// A null body is treated as a failed request and leaves the list untouched.
		if (request.getResponseBody() == null) {
			ToastUtil.showToast((Activity) context, "获取健康概况信息失败", Toast.LENGTH_SHORT);
		} else {
			try {
				JSONObject o = new JSONObject(request.getResponseBody());
				// Example: a code-200 response of type 11 empties both lists and refills them. A
				// code-200 response of any other type adds its sections after the ones already
				// held.
				if (o.optInt("code") == 200) {
					if (request.getType() == fullLoadCode) {
						titles.clear();
						contents.clear();
					}

					parseTitles(o.optJSONObject("data").optJSONObject("message").getJSONArray("titles"));
					parseSections(o.optJSONObject("data").optJSONObject("message").getJSONArray("content"));
				} else {
					// On a non-200 code the server message is shown, and onDataLoaded below still
					// rebuilds the adapter from the unchanged lists.
					ToastUtil.showToast((Activity) context, o.optString("msg") + "", Toast.LENGTH_SHORT);
				}

				onDataLoaded();
			} catch (JSONException e) {
				ToastUtil.showToast((Activity) context, "获取健康概况信息失败", Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 如果从“添加”界面返回，则发起网络请求更新数据
		if (needToRefresh) {
			// Cleared before the request so a later onResume does not reload again.
			needToRefresh = false;
			if (context != null) {
				final Map<String, String> params = new HashMap<String, String>();
				this.showProgressDialog("更新数据中,请稍后", false);
				params.put("archiveid", ((NewHealthDossierActivity) context).onUnlocked());
				// Sends with fullLoadCode so onFinish replaces the lists instead of appending the
				// reloaded sections after the old ones.
				this.postWithParams(getRequestUrl(), params, fullLoadCode);
			}
		}
	}
}
