/*
 * Handles the token response for LoginThread: on a code-200 body it stores the token from
 * data.message, logs into XMPP with the thread's user name and that token, and on success notifies
 * the service and syncs messages. A null body or any other code changes nothing, and JSON errors
 * propagate to the caller.
 */
package cn.com.gallaria.NewHealth.xmpp;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

class LoginTokenCallback implements ParseCallback {
	final LoginThread loginThread;
	LoginTokenCallback(LoginThread loginThread2) {
		this.loginThread = loginThread2;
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
				// Forces the connection to be set up before the token is parsed; the returned
				// value is discarded and fetched again for each later call.
				loginThread.service.xmppManager.getConnection();
				JSONObject jsonobject1 = jsonobject.getJSONObject("data");
				String s2 = jsonobject1.getString("message");
				loginThread.service.saveToken(s2);
				boolean s3 = XmppLoginHelper.getInstance().login(loginThread.service.xmppManager.getConnection(),loginThread.userName, jsonobject1.getString("message"));
				Log.i("XMPP",
				        (new StringBuilder()).append(
				                "XmppMessageThread...runing...login....status = ")
				                .append(s3).toString());
		        if (s3) {
		        	loginThread.service.onLoginSuccess(loginThread.service.xmppManager.getConnection());
		            loginThread.running = false;
		            try {
						loginThread.service.syncMessages(loginThread.service.xmppManager
						        .getConnection());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// wait ten minutes before allowing another login attempt
					try {
						// Blocks whichever thread delivers this callback for 600000 ms before
						// running is set back to true.
						Thread.sleep(600000L);
					} catch (InterruptedException interruptedexception) {
						interruptedexception.printStackTrace();
					}
					loginThread.running = true;
				}
			}
		}
	}
}
