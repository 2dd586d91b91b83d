/*
 * Holds one record's details as plain fields with getters and setters. It does no JSON parsing of
 * its own, so callers fill each field through a setter. A static map shared by every instance is
 * stored and returned through getCache and setCache. enabled and visible default to true, while
 * status and progress start at 0 until they are set.
 */
package cn.com.gallaria.NewHealth.protocol.entity.personal;

import java.util.Map;

import org.json.JSONObject;

public class RecordDetail {

	private String code;
	private String date;
	private String time;
	private String shortDate;
	private String shortTime;
	private String name;
	private String department;
	private String address;
	private String hospital;
	private String doctor;
	private String sickness;
	private String note;
	private String remark;
	private String applyDate;
	private String type;
	private String photo;
	private String image;

	private int status;
	private int progress;
	private boolean enabled = true;
	private boolean visible = true;
	/**
	 * extra holds, by reference, whatever JSONObject setExtra was given.
	 */
	private JSONObject extra;

	/**
	 * The map is static, so all RecordDetail instances and callers see the same one. It is a raw
	 * Map, so its keys and values are untyped and callers must cast what they read. It is null
	 * until setCache runs.
	 */
	private static Map cache;

	/**
	 * Returns the shared map itself, so changes made through the result affect every other reader.
	 */
	public static Map getCache() {
		return cache;
	}

	/**
	 * Replaces the shared reference. Callers that fetched the previous map keep it, and passing
	 * null clears the cache for all readers.
	 */
	public static void setCache(Map map) {
		cache = map;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	/**
	 * enabled and visible are independent flags; setting one does not change the other.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getCode() {
		return code;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSickness(String sickness) {
		this.sickness = sickness;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getSickness() {
		return sickness;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortDate() {
		return shortDate;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShortTime() {
		return shortTime;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public int getStatus() {
		return status;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getName() {
		return name;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public int getProgress() {
		return progress;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getAddress() {
		return address;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDepartment() {
		return department;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHospital() {
		return hospital;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getDoctor() {
		return doctor;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getRemark() {
		return remark;
	}

	public String getNote() {
		return note;
	}

	public String getPhoto() {
		return photo;
	}

	public String getImage() {
		return image;
	}

	public JSONObject getExtra() {
		return extra;
	}
}
