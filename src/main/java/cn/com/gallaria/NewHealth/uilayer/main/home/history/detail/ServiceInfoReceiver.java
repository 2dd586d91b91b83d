package cn.com.gallaria.NewHealth.uilayer.main.home.history.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.gallaria.NewHealth.uilayer.main.component.message.ServicesMessageController;

/**
 * 服务消息推送接收器
 */
class ServiceInfoReceiver extends BroadcastReceiver {
	final ServiceDetailActivity serviceActivity;

	ServiceInfoReceiver(ServiceDetailActivity activity) {
		serviceActivity = activity;
	}

	/**
	 * Appends the pushed service message (extra "pushJson") to the page's comment list; broadcasts
	 * without it are ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extra = intent.getExtras();
		if (extra != null && extra.containsKey("pushJson")) {
			String pushJson = extra.getString("pushJson");
			new ServicesMessageController(serviceActivity, pushJson, serviceActivity.commentList, serviceActivity.scrollView);
		}
	}
}
