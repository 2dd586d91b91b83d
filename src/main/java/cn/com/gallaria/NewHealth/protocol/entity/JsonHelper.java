/*
 * hasValue is true only when the key exists and its value is not JSON null.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

import org.json.JSONObject;

public class JsonHelper {
	public static boolean hasValue(JSONObject item, String key) {
		return item.has(key) && !item.isNull(key);
	}
}
