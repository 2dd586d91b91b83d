/*
 * Builds a delivery order from one JSON object. id is required, because getString throws
 * JSONException when it is missing. The name, personal goods id, address, code, status and
 * date-time are copied only when JsonHelper.hasValue accepts their keys. Status stays a string
 * here, and the raw object is kept as extra.
 */
package cn.com.gallaria.NewHealth.protocol.entity.personal;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOrder {

	private String id;
	private String code;
	private String name;
	private String dateTime;
	private String address;
	private String status;
	private String personalGoodsId;
	/**
	 * fromJson does not fill stock, so getStock returns 0 for parsed orders.
	 */
	private int stock;
	private JSONObject extra;

	public static DeliveryOrder fromJson(JSONObject json) throws JSONException {
		DeliveryOrder order = new DeliveryOrder();
		order.setId(json.getString("id"));
		if (JsonHelper.hasValue(json, "name")) {
			order.setName(json.getString("name"));
		}
		if (JsonHelper.hasValue(json, "personalGoodsID")) {
			order.setPersonalGoodsId(json.getString("personalGoodsID"));
		}
		if (JsonHelper.hasValue(json, "shortDate")) {
			// The guard checks only shortDate, so shortTime must also be present here or getString
			// throws; a date d and time t become "d t".
			order.setDateTime(json.getString("shortDate") + " "
					+ json.getString("shortTime"));
		}
		if (JsonHelper.hasValue(json, "address")) {
			order.setAddress(json.getString("address"));
		}
		if (JsonHelper.hasValue(json, "code")) {
			order.setCode(json.getString("code"));
		}
		if (JsonHelper.hasValue(json, "status")) {
			order.setStatus(json.getString("status"));
		}
		// extra keeps the same object that was passed in, so callers can still reach keys that
		// were not copied above.
		order.setExtra(json);
		return order;
	}

	public String getId() {
		return id;
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getStock() {
		return stock;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setPersonalGoodsId(String personalGoodsId) {
		this.personalGoodsId = personalGoodsId;
	}

	public String getPersonalGoodsId() {
		return personalGoodsId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public JSONObject getExtra() {
		return extra;
	}

	public String getStatus() {
		return status;
	}
}
