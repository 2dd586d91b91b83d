/*
 * Handles the login response. On a 200 code it records the login in one SharedPreferences store,
 * writes a value to the second store, and starts the push service by intent action. A non-200 code
 * marks the login as failed. The start and finish hooks do nothing.
 */
package cn.com.gallaria.NewHealth.protocol.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements HttpCallback {
	final SharedPreferences userPref;
	final SharedPreferences xmppPref;
	final Context context;
	final HttpRequest target;

	LoginCallback(HttpRequest httpRequest, Context context, SharedPreferences userPref, SharedPreferences xmppPref) {
		this.target = httpRequest;
		this.context = context;
		this.userPref = userPref;
		this.xmppPref = xmppPref;
	}

	@Override
	public void onStart2(HttpRequest request) {
	}

	@Override
	public void onError(HttpRequest request) {
		// Logs only the calling context's class name and this callback, not the request's error.
		Log.e("HttpRequest", context.getClass().getSimpleName() + "---" + this.toString());
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// With no body, neither preference is touched, so an earlier login flag stays as it was.
		if (request.getResponseBody() != null) {
			JSONObject jo = new JSONObject(request.getResponseBody());

			int code = jo.getInt("code");
			if (code == 200) {
				// data and message are read before any write, so a 200 reply missing them throws
				// JSONException without marking success.
				JSONObject data = jo.getJSONObject("data");
				JSONObject message = data.getJSONObject("message");

				// Each edit().commit() is a separate synchronous write, so the flag is saved
				// before the user info.
				userPref.edit().putBoolean("MAP_LOGIN_SUCCESS", true).commit();
				userPref.edit().putString("MAP_LOGIN_USERINFO", message.toString()).commit();

				xmppPref.edit().putString("MAP_XMPP_PASSWORD", "YOUR_XMPP_PASSWORD").commit();
				// 登陆成功，开启后台服务
				Intent intent = new Intent();
				intent.setAction("cn.com.gallaria.NewHealth.action.PUSHSERVICE");
				context.startService(intent);

				Log.v("HttpRequest", context.getClass().getSimpleName() + "---successful logined....");
			} else {
				userPref.edit().putBoolean("MAP_LOGIN_SUCCESS", false).commit();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
	}
}
