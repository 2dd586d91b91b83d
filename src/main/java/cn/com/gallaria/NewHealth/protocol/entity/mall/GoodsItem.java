/*
 * Builds a goods item from either of two JSON shapes. fromUpperJson reads upper-case keys and
 * keeps only the first entry of a comma-separated icon list, while fromJson reads camel-case keys
 * and takes the icon as it is. Both prefix the unit price with "￥" and read STATUS under the same
 * upper-case key. Any field whose key JsonHelper.hasValue rejects stays null, or 0 for status.
 */
package cn.com.gallaria.NewHealth.protocol.entity.mall;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsItem {

	private String id;
	private String name;
	private String icon;
	private String specification;
	private String unitPrice;
	private int status;

	public static GoodsItem fromUpperJson(JSONObject json) throws JSONException {
		GoodsItem item = new GoodsItem();
		if (JsonHelper.hasValue(json, "ID"))
			item.setId(json.getString("ID"));
		if (JsonHelper.hasValue(json, "NAME"))
			item.setName(json.getString("NAME"));
		if (JsonHelper.hasValue(json, "GOODSICON")) {
			// only the first of the comma-separated icons is kept
			String[] ss = json.getString("GOODSICON").split(",");
			if (ss.length > 0) {
				item.setIcon(ss[0]);
			}

		}
		if (JsonHelper.hasValue(json, "SPECIFICATION"))
			item.setSpecification(json.getString("SPECIFICATION"));
		if (JsonHelper.hasValue(json, "UNITPRICE"))
			item.setUnitPrice("￥" + json.getString("UNITPRICE"));
		if (JsonHelper.hasValue(json, "STATUS"))
			item.setStatus(json.getInt("STATUS"));
		return item;
	}

	public static GoodsItem fromJson(JSONObject json) throws JSONException {
		GoodsItem item = new GoodsItem();

		if (JsonHelper.hasValue(json, "id"))
			item.setId(json.getString("id"));

		if (JsonHelper.hasValue(json, "name"))
			item.setName(json.getString("name"));

		if (JsonHelper.hasValue(json, "goodIcon"))
			item.setIcon(json.getString("goodIcon"));

		if (JsonHelper.hasValue(json, "specification"))
			item.setSpecification(json.getString("specification"));

		if (JsonHelper.hasValue(json, "unitPrice"))
			item.setUnitPrice("￥" + json.getString("unitPrice"));

		// This shape still uses the upper-case STATUS key, unlike its other keys.
		if (JsonHelper.hasValue(json, "STATUS"))
			item.setStatus(json.getInt("STATUS"));
		return item;
	}

	public String getSpecification() {
		return specification;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getStatus() {
		return status;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
