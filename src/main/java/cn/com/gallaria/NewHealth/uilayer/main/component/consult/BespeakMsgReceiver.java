package cn.com.gallaria.NewHealth.uilayer.main.component.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.gallaria.NewHealth.uilayer.main.component.message.ConsultMessageController;

/**
 * 咨询推送消息接收器
 */
class BespeakMsgReceiver extends BroadcastReceiver {
	final ConsultActivity consultActivity;

	BespeakMsgReceiver(ConsultActivity activity) {
		consultActivity = activity;
	}

	/**
	 * Appends the pushed consult message (extra "pushJson") to the chat list; broadcasts without it
	 * are ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extra = intent.getExtras();
		if (extra != null && extra.containsKey("pushJson")) {
			String pushJson = extra.getString("pushJson");
			new ConsultMessageController(consultActivity, pushJson, consultActivity.commentListView);
		}
	}
}
