/*
 * Reads the "message" array of a JSON object into Notice objects, in array order. Each one holds
 * an id and a text string taken with getString.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice {
	private String id;
	private String text;

	public static List parseList(JSONObject msgObj) throws JSONException {
		List list = new ArrayList();
		// A missing "message" key, or a missing "id" or "text" in any element, throws
		// JSONException; an empty array gives an empty list.
		JSONArray array = msgObj.getJSONArray("message");

		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.getJSONObject(i);
			Notice n = new Notice();

			n.setId(jo.getString("id"));
			n.setText(jo.getString("text"));

			list.add(n);
		}

		return list;
	}

	public String getText() {
		return text;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}
}
