/*
 * Builds an appointment record from one JSON object. fromJson reads id, streamCode, sickness,
 * progress, type, status, shortDate and shortTime without a guard, so a missing key, or a progress
 * or status that is not numeric, throws JSONException. Hospital, department and applyDate are
 * optional. The whole source object is kept as extra for callers that need keys not copied into
 * fields.
 */
package cn.com.gallaria.NewHealth.protocol.entity.personal;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Appointment {

	private String id;
	private String streamCode;
	private String applyDate;
	private String shortDate;
	private String sickness;
	private String department;
	private String hospital;

	private int progress;
	private int status;
	/**
	 * enabled starts true and fromJson never touches it; only setEnabled changes it.
	 */
	private boolean enabled = true;
	private JSONObject extra;

	public static Appointment fromJson(JSONObject json) throws JSONException {
		Appointment appointment = new Appointment();
		appointment.setId(json.getString("id"));
		appointment.setStreamCode(json.getString("streamCode"));
		appointment.setSickness(json.getString("sickness"));
		appointment.setProgress(json.getInt("progress"));
		// The applyDate field is filled from the "type" key, not from "applyDate".
		appointment.setApplyDate(json.getString("type"));
		appointment.setStatus(json.getInt("status"));
		appointment.setApplyDate(json.getString("type"));
		// A shortDate d and a shortTime t are joined with one space into "d t".
		appointment.setShortDate(json.getString("shortDate") + " "
				+ json.getString("shortTime"));
		// the apply date, when present, replaces the short date and time
		if (JsonHelper.hasValue(json, "applyDate")) {
			// shortDate therefore ends up holding either the joined date and time or the raw
			// applyDate text, never both.
			appointment.setShortDate(json.getString("applyDate"));
		}
		if (JsonHelper.hasValue(json, "hospital")) {
			appointment.setHospital(json.getString("hospital"));
		}
		if (JsonHelper.hasValue(json, "department")) {
			appointment.setDepartment(json.getString("department"));
		}
		// extra holds the same JSONObject that was passed in, so later changes the caller makes to
		// it show through getExtra.
		appointment.setExtra(json);
		return appointment;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getId() {
		return id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSickness(String sickness) {
		this.sickness = sickness;
	}

	public int getProgress() {
		return progress;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getSickness() {
		return sickness;
	}

	public void setShortDate(String shortDate) {
		this.shortDate = shortDate;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setStreamCode(String streamCode) {
		this.streamCode = streamCode;
	}

	public String getShortDate() {
		return shortDate;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getStreamCode() {
		return streamCode;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDepartment() {
		return department;
	}

	public JSONObject getExtra() {
		return extra;
	}
}
