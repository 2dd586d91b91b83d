package cn.com.gallaria.NewHealth.uilayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The update was declined or cancelled: the start screen moves on.
 */
class UpdateCancelReceiver extends BroadcastReceiver {

	final LogoActivity activity;

	UpdateCancelReceiver(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(0);
	}
}
