package cn.com.gallaria.NewHealth.uilayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * Leaves the start screen: the guide on the first run, otherwise the main screen when the saved
 * credentials logged in, else the login screen.
 */
class LogoHandler extends Handler {

	final LogoActivity activity;

	LogoHandler(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each start method finishes the activity, so a second message does nothing.
		if (activity.isFinishing()) {
			return;
		}
		SharedPreferences prefs = activity.getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
		if (prefs.getBoolean("MAP_GUIDR_ISFIRSTIN", true)) {
			activity.startGuideActivity();
		} else if (prefs.getBoolean("MAP_LOGIN_SUCCESS", false)) {
			activity.startMainActivity();
		} else {
			activity.startLoginActivity();
		}
	}
}
