/*
 * Builds a goods category from a JSON object. fromJson requires the ID key, because getString
 * throws JSONException when it is missing. It copies the name, icon and explain text only when
 * JsonHelper.hasValue accepts those keys, and otherwise leaves them null.
 */
package cn.com.gallaria.NewHealth.protocol.entity.mall;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCategory {

	private String id;
	private String name;
	private String icon;
	private String explain;

	public static GoodsCategory fromJson(JSONObject json) throws JSONException {
		GoodsCategory category = new GoodsCategory();
		// ID is read first and without a guard, so a category without it fails the whole parse
		// instead of giving a null id.
		category.setId(json.getString("ID"));
		if (JsonHelper.hasValue(json, "Name"))
			category.setName(json.getString("Name"));
		if (JsonHelper.hasValue(json, "ICON"))
			category.setIcon(json.getString("ICON"));
		if (JsonHelper.hasValue(json, "EXPLAIN"))
			category.setExplain(json.getString("EXPLAIN"));
		return category;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
