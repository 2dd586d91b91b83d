/*
 * Parses a list of medical records from a JSON message. Each element of the "message" array
 * supplies an id, a creation time and a disease name as strings. Its own "drugs" and
 * "analysisResult" arrays go to Drug.parseDrugs and AnalysisResult.parseList. The resulting lists
 * are kept on the record and returned unchanged by the getters.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalRecord {
	private String id;
	private String createTime;
	private String diseaseName;
	private List drugs;
	private List analysisResults;

	public static List parseList(JSONObject msgObj) throws JSONException {
		List list = new ArrayList();
		// A JSONException from this call or any nested parse propagates out, so a single malformed
		// record fails the whole call.
		JSONArray array = msgObj.getJSONArray("message");

		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.getJSONObject(i);
			MedicalRecord mr = new MedicalRecord();

			mr.setId(jo.getString("id"));
			mr.setCreateTime(jo.getString("createTime"));
			// The key is matched exactly as "dieaseName"; an element without that key throws.
			mr.setDiseaseName(jo.getString("dieaseName"));
			mr.setDrugs(Drug.parseDrugs(jo));
			mr.setAnalysisResults(AnalysisResult.parseList(jo));

			list.add(mr);
		}

		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDrugs(List drugs) {
		this.drugs = drugs;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setAnalysisResults(List analysisResults) {
		this.analysisResults = analysisResults;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public List getDrugs() {
		return drugs;
	}

	public List getAnalysisResults() {
		return analysisResults;
	}
}
