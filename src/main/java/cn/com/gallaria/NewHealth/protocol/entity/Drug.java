/*
 * Turns the "drugs" array of a JSON message into Drug objects, one per element in array order.
 * Each element supplies five mixed-case string keys, stored through setters.
 * MedicalRecord.parseList passes each record object here.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Drug {
	private String id;
	private String drugCode;
	private String drugName;
	private String extensionData;
	private String remark;

	/**
	 * An empty array yields an empty list; a missing "drugs" key throws JSONException.
	 */
	public static List parseDrugs(JSONObject message) throws JSONException {
		List drugs = new ArrayList();
		JSONArray array = message.getJSONArray("drugs");

		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.getJSONObject(i);
			Drug d = new Drug();

			// Keys are case-sensitive and read with getString, so an element lacking any of the
			// five throws and the whole call fails.
			d.setId(jo.getString("ID"));
			d.setDrugCode(jo.getString("DrugCode"));
			d.setDrugName(jo.getString("DrugName"));
			d.setExtensionData(jo.getString("ExtensionData"));
			d.setRemark(jo.getString("Remark"));

			drugs.add(d);
		}

		return drugs;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugCode(String drugCode) {
		this.drugCode = drugCode;
	}

	public String getId() {
		return id;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public void setExtensionData(String extensionData) {
		this.extensionData = extensionData;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
