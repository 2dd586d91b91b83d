/*
 * Completes the reconnect login for ReconnectReceiver: on a code-200 token response it saves the
 * token, logs into XMPP with the stored user name and that token, and on success notifies the
 * service and syncs messages. Unlike LoginTokenCallback, it touches no running flag and does not
 * wait after a failed login.
 */
package cn.com.gallaria.NewHealth.xmpp;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

class TokenLoginCallback implements ParseCallback {
	final String userName;
	final ReconnectReceiver receiver;
	TokenLoginCallback(ReconnectReceiver reconnectReceiver, String str) {
		this.receiver = reconnectReceiver;
		userName = str;
	}

	@Override
	public void onStart(HttpRequest httprequest) {
		Log.e("XMPP", "result = " + httprequest.toString());
	}

	@Override
	public void onResult(HttpRequest httprequest) throws JSONException {
		String s = httprequest.getResponseBody();
		Log.i("XMPP", "result = " + s);
		if (s != null) {
			JSONObject jsonobject = new JSONObject(s);
			if (200 == jsonobject.getInt("code")) {
				// The connection is made before the token is read, so login uses that connection.
				receiver.service.xmppManager.getConnection();
				JSONObject jsonobject1 = jsonobject.getJSONObject("data");
				String s2 = jsonobject1.getString("message");
				receiver.service.saveToken(s2);
				boolean s3 = XmppLoginHelper.getInstance().login(receiver.service.xmppManager.getConnection(), userName, jsonobject1.getString("message"));
				Log.i("XMPP", (new StringBuilder()).append(
						"XmppMessageThread...runing...login....status = ")
						.append(s3).toString());
				// A failed login only logs its status; nothing here retries it.
				if (s3) {
					receiver.service.onLoginSuccess(receiver.service.xmppManager.getConnection());
					try {
						// An IOException from syncing is logged and leaves the login in place.
						receiver.service.syncMessages(receiver.service.xmppManager.getConnection());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
