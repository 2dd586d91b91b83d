/*
 * Starts an XMPP login on its own looper thread: with the network up and a saved earlier-login
 * flag set, it posts a token request whose LoginTokenCallback logs in and updates the running
 * flag.
 */
package cn.com.gallaria.NewHealth.xmpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.net.NetworkUtil;

class LoginThread extends Thread {
	private String password;
	String userName;
	public boolean running = true;
	final XmppService service;
	LoginThread(XmppService service, String name, String pass) {
		this.service = service;
		userName = name;
		password = pass;
	}

	@Override
	public void run() {
		// prepare gives this thread a message queue; loop at the end, reached even after a caught
		// exception, keeps the thread dispatching until its looper is quit.
		Looper.prepare();
		Log.i("XMPP", "XmppMessageThread...runing..."+running);
		SharedPreferences sp = service.getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
		try {
			boolean login=sp.getBoolean("MAP_LOGIN_SUCCESS", false);
			if(NetworkUtil.isNetworkAvailable(service)&&login)
			{
				String url_token = "https://api.example/GetToken/GetToken";
				new HttpRequest(service, url_token).postParsed(new LoginTokenCallback(this));
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		Looper.loop();
	}
}
