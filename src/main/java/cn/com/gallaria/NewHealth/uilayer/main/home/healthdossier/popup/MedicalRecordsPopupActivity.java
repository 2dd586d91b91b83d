/*
 * Shows one visit record's details, fetched by the ID in the launching Intent, and can send a
 * delete request for it. onCreate sets up an empty DossierPopupAdapter and calls loadRecord.
 * onFinish, rather than the empty onSuccess, sorts replies by request type: the delete code goes
 * to handleDeleteResponse, and any other reply is parsed into resultMap under the adapter's
 * section titles and into analysisList. bindDrugs then links analysis items to drugs and
 * refreshAdapter hands the map to the list. A successful delete sets deleted and finishes, and
 * onFragmentRestored passes the ID and that flag to the fragment in an Intent whose TYPE is
 * "delete".
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.HealthForm;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Section;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.uilayer.adapter.DossierPopupAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊详情页
 */
public class MedicalRecordsPopupActivity extends PopupBaseActivity implements View.OnClickListener {
    private String recordId2;
    private View closeView;
    private ListView listView;
    /**
     * LinkedHashMap keeps sections in the order they are put, section titles 0 through 4.
     */
    private LinkedHashMap resultMap;
    /**
     * Holds HealthForm items and is never cleared, so each successful load appends to it.
     */
    private List analysisList;
    /**
     * Request type that tags delete calls so onFinish can tell their replies from the load reply.
     */
    private final int deleteRequestCode = 19;
    private boolean deleted = false;

    @Override
    protected boolean hasBackTarget() {
        return true;
    }
    
	@Override
	public void onFragmentRestored(BaseRequestFragment sf) {
		// A null fragment gets nothing, and the Intent carries the record ID and whether the
		// delete succeeded.
		if (sf != null) {
			Intent intent = new Intent();
			intent.putExtra("TYPE", "delete");
			intent.putExtra("ID", recordId2);
			intent.putExtra("isDelete", deleted);
			sf.onIntentReceived(intent, new Object[0]);
		}
	}

    public String getRecordId() {
        return recordId2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultMap = new LinkedHashMap();
        analysisList = new ArrayList();
        
        Intent intent = getIntent();
        recordId2 = intent.getStringExtra("ID");
        View contentView = View.inflate(this, R.layout.activity_medica_recods_popup, null);
        setContentView(contentView, LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, marginTop, 0, 0, Gravity.TOP));
        closeView = findViewById(R.id.medica_recods_popup_close);
        closeView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.medica_recods_popup_lv);
        // Starts with null data, which refreshAdapter replaces once the load reply is parsed.
        listView.setAdapter(new DossierPopupAdapter(this, null));
        loadRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's resources when the activity is destroyed, if an adapter was set.
        DossierPopupAdapter adapter = (DossierPopupAdapter) listView.getAdapter();
        if (adapter != null) {
            adapter.release();
        }
    }
    
    /**
     * Left empty; replies are parsed in onFinish instead.
     */
    @Override
    public void onSuccess(HttpRequest request) {
    	
    }

    @Override
    public void onFinish(HttpRequest request) {
    	super.onFinish(request);
        if(request.getResponseBody() != null){
        	// Only replies with a body are handled, and the type decides between delete and load
        	// parsing.
        	if (request.getType() == deleteRequestCode) {
        		try {
					handleDeleteResponse(request);
				} catch (JSONException e) {
					Toast.makeText(this, "删除失败,请稍后再!试", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}else {
				try {
					JSONObject result = new JSONObject(request.getResponseBody());
					// optInt gives 0 when "code" is missing, so such a reply takes the msg toast
					// branch.
					if (result.optInt("code") == 200) {
						// A missing data or message object throws JSONException, caught below with
						// a failure toast.
						JSONObject data = result.getJSONObject("data");
						JSONObject message = data.getJSONObject("message");
						resultMap.put(DossierPopupAdapter.sectionTitles[0], new String[] { message.optString("DiseaseName") });
						JSONArray drugs = message.optJSONArray("Drugs");
						// Drugs is optional, and an empty array yields an empty drug section.
						if (drugs == null) {
							drugs = new JSONArray();
						}
						Section[] drugList = new Section[drugs.length()];
						for (int i = 0; i < drugs.length(); i++) {
							JSONObject drug = drugs.getJSONObject(i);
							Section section = new Section();
							section.sectionId = drug.optString("ID");
							section.sectionName = "" + drug.optString("DrugName");
							section.sectionCode = "" + drug.optString("Remark");
							drugList[i] = section;
						}
						resultMap.put(DossierPopupAdapter.sectionTitles[1], drugList);
						// Section 2 is always put empty.
						resultMap.put(DossierPopupAdapter.sectionTitles[2], new String[] {});
						
						// Records and Images are required; if either is missing the catch below
						// toasts, leaving the sections already put in resultMap but never pushed
						// to the adapter.
						JSONArray jsonRecords = message.getJSONArray("Records");
						VisitRecord[] records = new VisitRecord[jsonRecords.length()];
						for (int i = 0; i < jsonRecords.length(); i++) {
							JSONObject recordJson = jsonRecords.getJSONObject(i);
							VisitRecord record = new VisitRecord();
							// Maps ID to code, ShowName to name, CreateTime to date, Name to note,
							// Url to place, Size to index and Type to type, the same for Images
							// below.
							record.setVisitCode(recordJson.optString("ID"));
							record.setVisitName(recordJson.optString("ShowName"));
							record.setVisitDate(recordJson.optString("CreateTime"));
							record.setVisitNote(recordJson.optString("Name"));
							record.setVisitPlace(recordJson.optString("Url"));
							record.setVisitIndex(recordJson.optInt("Size"));
							record.setVisitType(recordJson.optInt("Type"));
							records[i] = record;
						}
						resultMap.put(DossierPopupAdapter.sectionTitles[3], records);
						
						JSONArray jsonImgRecords = message.getJSONArray("Images");
						VisitRecord[] imgRecords = new VisitRecord[jsonImgRecords.length()];
						for (int i = 0; i < jsonImgRecords.length(); i++) {
							JSONObject imgJson = jsonImgRecords.getJSONObject(i);
							VisitRecord imgRecord = new VisitRecord();
							imgRecord.setVisitCode(imgJson.optString("ID"));
							imgRecord.setVisitName(imgJson.optString("ShowName"));
							imgRecord.setVisitDate(imgJson.optString("CreateTime"));
							imgRecord.setVisitNote(imgJson.optString("Name"));
							imgRecord.setVisitPlace(imgJson.optString("Url"));
							imgRecord.setVisitIndex(imgJson.optInt("Size"));
							imgRecord.setVisitType(imgJson.optInt("Type"));
							imgRecords[i] = imgRecord;
						}
						resultMap.put(DossierPopupAdapter.sectionTitles[4], imgRecords);
						
						// analysisResult is optional, and when absent no forms are added.
						JSONArray analysisArray = message.optJSONArray("analysisResult");
						
						if (analysisArray != null) {
							for (int i = 0; i < analysisArray.length(); i++) {
								HealthForm form = new HealthForm();
								JSONObject jsonObject = analysisArray.getJSONObject(i);
								form.setFormCode("" + jsonObject.optString("ID"));
								form.setFormName("" + jsonObject.optString("ITEM_ID"));
								form.setFormValue("" + jsonObject.optString("ITEM_NAME"));
								form.setFormNote("" + jsonObject.optString("MEDICALRECORDID"));
								form.setFormDate("" + jsonObject.optString("REASON"));
								// RECORDDRUGID is stored as form status, which bindDrugs compares
								// with each drug's ID.
								form.setFormStatus("" + jsonObject.optString("RECORDDRUGID"));
								form.setFormCount(jsonObject.optInt("RESULTTYPE"));
								form.setFormTitle("" + jsonObject.optString("RESULTTYPENAME"));
								form.setFormOwner("" + jsonObject.optString("RULENAME"));
								form.setFormRemark("" + jsonObject.optString("RULENO"));
								
								analysisList.add(form);
							}
						}
						// Drugs are linked to forms before the refresh so the drug section is
						// drawn with them.
						bindDrugs(drugList);
						refreshAdapter();
					} else {
						Toast.makeText(this, "" + result.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(this, "获取就诊详情失败，请稍后再试!", Toast.LENGTH_SHORT).show();
				}
			}
        }
    }
    /**
     * 处理删除回调数据
     * @param request
     * @throws JSONException
     */
    private void handleDeleteResponse(HttpRequest request) throws JSONException{
    	JSONObject result = new JSONObject(request.getResponseBody());
		// deleted is set before finish so onFragmentRestored can report it.
		if (result.optInt("code") == 200) {
			deleted = true;
			finish();
		} else {
			// A failed delete needs data.message; if either is missing, JSONException goes to
			// onFinish's failure toast.
			JSONObject data = result.getJSONObject("data");
			Toast.makeText(this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();
		}
    }

    @Override
    public String lockIfNeeded() {
        return "https://h.health.example/HealthArchive/GetMedicalInfo";
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    public void loadRecord() {
        Map<String, String> params = new HashMap<String, String>();
        // Concatenation turns a null ID into the text "null", while deleteRecord passes recordId2
        // as it is.
        params.put("ID", "" + recordId2);
        submitData(params, "数据加载中，请稍后 ...");
    }

    public void deleteRecord() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ID", recordId2);
        showDialog("提示", "删除中");
       // Tagged with deleteRequestCode, the value onFinish compares request.getType() against.
       requestWithParams("https://h.health.example/HealthArchive/DeleteMedicalInfo", params, deleteRequestCode, this);
    }

    public void refreshAdapter() {
        DossierPopupAdapter adapter = (DossierPopupAdapter) listView.getAdapter();
        // Replaces the adapter's data with the whole map and asks the list to redraw.
        adapter.setData(resultMap);
        adapter.notifyDataSetChanged();
    }

    private void bindDrugs(Section[] drugs) {
        // Each form attaches to the first drug whose ID equals its status; if forms A and B both
        // carry "d1", drug d1 ends holding B, the later one, and stays selected.
        if (drugs != null && drugs.length > 0 && analysisList.size() > 0) {
            for (int j = 0; j < analysisList.size(); j++) {
                HealthForm healthForm = (HealthForm)analysisList.get(j);
                for (int i = 0; i < drugs.length; i++) {
                    Section section = drugs[i];
                    // section.sectionId comes from optString, which never returns null, so this equals
                    // call cannot throw.
                    if (section.sectionId.equals(healthForm.getFormStatus())) {
                        section.healthForm = healthForm;
                        section.sectionSelected = true;
                        break;
                    }
                }
            }
        }
    }
}
