/*
 * Builds AnalysisResult objects from a JSON message. parseList walks the "analysisResult" array
 * and copies ten upper-case string fields from each element into a new instance through its
 * setters. It returns the instances in array order. Apart from parseList the class is a plain
 * holder, and MedicalRecord.parseList calls parseList once per record.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisResult {
	private String id;
	private String medicalRecordId;
	private String recordDrugId;
	private String itemId;
	private String itemName;
	private String reason;
	private String ruleName;
	private String ruleNo;
	private String resultType;
	private String resultTypeName;

	/**
	 * An empty array gives an empty list; the list is raw and holds only AnalysisResult instances.
	 */
	public static List parseList(JSONObject msgObj) throws JSONException {
		List list = new ArrayList();
		// getJSONArray throws JSONException if the key is absent or not an array, so the caller
		// never gets a partial list.
		JSONArray array = msgObj.getJSONArray("analysisResult");

		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.getJSONObject(i);
			AnalysisResult ar = new AnalysisResult();

			// Every key is read with getString, so one missing key in any element throws
			// JSONException and discards the elements already parsed.
			ar.setId(jo.getString("ID"));
			ar.setItemId(jo.getString("ITEM_ID"));
			ar.setItemName(jo.getString("ITEM_NAME"));
			ar.setMedicalRecordId(jo.getString("MEDICALRECORDID"));
			ar.setReason(jo.getString("REASON"));
			ar.setRecordDrugId(jo.getString("RECORDDRUGID"));
			ar.setResultType(jo.getString("RESULTTYPE"));
			ar.setResultTypeName(jo.getString("RESULTTYPENAME"));
			ar.setRuleName(jo.getString("RULENAME"));
			ar.setRuleNo(jo.getString("RULENO"));
			list.add(ar);
		}

		return list;
	}

	public String getReason() {
		return reason;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecordDrugId() {
		return recordDrugId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setMedicalRecordId(String medicalRecordId) {
		this.medicalRecordId = medicalRecordId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRecordDrugId(String recordDrugId) {
		this.recordDrugId = recordDrugId;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public void setResultTypeName(String resultTypeName) {
		this.resultTypeName = resultTypeName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setRuleNo(String ruleNo) {
		this.ruleNo = ruleNo;
	}
}
