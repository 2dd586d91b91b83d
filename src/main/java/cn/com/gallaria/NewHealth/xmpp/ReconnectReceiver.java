/*
 * On a broadcast whose reconnectingIn extra is true, it reads the stored member id and, when that
 * is non-empty, waits a second and requests a fresh token; TokenLoginCallback then logs in with
 * that id.
 */
package cn.com.gallaria.NewHealth.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;

class ReconnectReceiver extends BroadcastReceiver {
	final XmppService service;
	ReconnectReceiver(XmppService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey("reconnectingIn")
				&& extras.getBoolean("reconnectingIn")) {
			String xmppUserName = Prefs.getMemberInfoField(service.getApplicationContext(), "id");
			Log.i("XMPP", "xmppUserName  reconnectingIn = " + xmppUserName);
			
			if (!"".equals(xmppUserName)) {
				try {
					// The one-second sleep blocks the thread delivering onReceive before the
					// request is posted.
					Thread.sleep(1000L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}
		        try {
		        	String url_token = "https://api.example/GetToken/GetToken";
		        	// Exceptions thrown while starting the request are logged and dropped, so no
		        	// retry follows.
		        	new HttpRequest(service, url_token).postParsed(new TokenLoginCallback(this, xmppUserName));
		        }  catch (IllegalStateException e) {
		            e.printStackTrace();
		        } catch (NullPointerException e) {
		            e.printStackTrace();
		        }
	        }
		}
	}
}
