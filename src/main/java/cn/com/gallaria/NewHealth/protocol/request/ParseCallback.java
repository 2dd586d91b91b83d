/*
 * Two hooks around parsing an HttpRequest's result; onResult may throw JSONException.
 */
package cn.com.gallaria.NewHealth.protocol.request;

import org.json.JSONException;

public interface ParseCallback {
	void onStart(HttpRequest request);

	void onResult(HttpRequest request) throws JSONException;
}
