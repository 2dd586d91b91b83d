/*
 * Forwards the screen-on and screen-off system broadcasts to the owner's screenStateListener as
 * true or false, and ignores any other action. The listener field is read through the owner on
 * each broadcast.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
	
	final ScreenStateObserver owner;

	ScreenStateReceiver(ScreenStateObserver screenLockMonitor) {
		owner = screenLockMonitor;
	}

	/**
	 * Holds the last action received; it is only read inside the same onReceive call that sets it.
	 */
	private String action = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();
		if(Intent.ACTION_SCREEN_ON.equals(action)) {
			owner.screenStateListener.onScreenStateChanged(true);
		} else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
			owner.screenStateListener.onScreenStateChanged(false);
		}
	}

}
