/*
 * Takes the reply to the unread system-message count request: onStart only logs the request, and
 * onResult parses the JSON body and posts the int under message to the service's MessageHandler as
 * what 1110.
 */
package cn.com.gallaria.NewHealth.xmpp;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

/**
 * The unread system-message count after a login, handed to MessageHandler as what 1110.
 */
class UnreadCountCallback implements ParseCallback {
	final XmppService service;

	UnreadCountCallback(XmppService service) {
		this.service = service;
	}

	@Override
	public void onStart(HttpRequest httprequest) {
		Log.e("XMPP", "result = " + httprequest.toString());
	}

	@Override
	public void onResult(HttpRequest httprequest) throws JSONException {
		JSONObject obj = new JSONObject(httprequest.getResponseBody());
		// A false success posts nothing, and a missing key or a body that is not JSON throws
		// JSONException out of onResult.
		if (obj.getBoolean("success")) {
			service.handler.obtainMessage(1110, obj.getInt("message")).sendToTarget();
		}
	}
}
