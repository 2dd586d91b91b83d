/*
 * Handles push broadcasts for an appointment detail screen. When the intent carries a pushJson
 * extra, it passes that JSON to a new MessageListLoader along with the activity's comment list and
 * scroll view, then removes the red-dot topic for that appointment id.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.MessageListLoader;

/**
 * 推送消息接收器
 */
class PushMessageReceiver extends BroadcastReceiver{
	final AppointDetailActivity appointActivity;
	PushMessageReceiver(AppointDetailActivity activity){
		appointActivity = activity;
	}
	
	/**
	 * 处理接收到的广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extra = intent.getExtras();
		// Broadcasts with no extras, or whose extras lack pushJson, are ignored.
		if (extra!=null && extra.containsKey("pushJson")){
			String pushJson = extra.getString("pushJson");
			new MessageListLoader(appointActivity, pushJson, appointActivity.commentListView, appointActivity.detailScrollView);
			RedDotManager.removeTopic(appointActivity.appointId);
		}
	}
}
