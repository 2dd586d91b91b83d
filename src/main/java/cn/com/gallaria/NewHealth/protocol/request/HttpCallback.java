/*
 * Listener for an HttpRequest's start, error, success and finish events; onSuccess may throw
 * JSONException while parsing.
 */
package cn.com.gallaria.NewHealth.protocol.request;

import org.json.JSONException;

public interface HttpCallback {

	void onStart2(HttpRequest request);

	void onError(HttpRequest request);

	void onSuccess(HttpRequest request) throws JSONException;

	void onFinish(HttpRequest request);

}
