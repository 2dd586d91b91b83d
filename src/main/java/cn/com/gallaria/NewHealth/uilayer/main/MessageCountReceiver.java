/*
 * Receives the broadcasts MessageCenterActivity registers for and reloads its first page of
 * messages with request type 3 when unread messages exist or the user changes. A positive msgCount
 * sets MainActivity's tab count; zero or less clears the tabs. Both checks run on the same intent,
 * so one broadcast can start two reloads.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;

import java.io.IOException;

/**
 * 广播变量来源
 *
 */
class MessageCountReceiver extends BroadcastReceiver {
	final MessageCenterActivity messageActivity;
	
	MessageCountReceiver(MessageCenterActivity messageActivity) {
        this.messageActivity = messageActivity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getExtras().containsKey("msgCount")) {
			int count = intent.getExtras().getInt("msgCount");
			// 加载信息列表
			if (count > 0) {
				MainActivity.setTab(count);
				// Reset before the request so the reload asks for page 1 and onSuccess replaces
				// the list instead of appending to it.
				messageActivity.pageIndex = 1;
				// 发起异步调用请求消息
				new HttpRequest(messageActivity, "https://h.health.example/Message/GetSystem2Messages", 
				        3)
			    	.addParam("pageIndex", "" + messageActivity.pageIndex)
					.addParam("pageSize", "20")
					.post(messageActivity);
			} else {
				MainActivity.clearTabs(); 
			}
		}
		if (intent.getExtras().containsKey("isUserChenged")) {
			if (intent.getExtras().getBoolean("isUserChenged")) {
			    try {
					// The unread count is refreshed first. An IOException is only printed, and the
					// reload still goes ahead.
					messageActivity.fetchUnreadCount();
				} catch (IOException e) {
					e.printStackTrace();
				}
				messageActivity.pageIndex = 1;
			    new HttpRequest(messageActivity, "https://h.health.example/Message/GetSystem2Messages", 3)
		    	.addParam("pageIndex", "" + messageActivity.pageIndex)
				.addParam("pageSize", "20")
				.post(messageActivity);
			}
		}
	}
}
