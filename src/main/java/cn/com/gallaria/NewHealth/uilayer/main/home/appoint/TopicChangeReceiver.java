/*
 * Receives the record-change broadcast that AppointRecordActivity registers in onStart. For a
 * non-null TopicId extra, it hands the topic, the activity's adapter and its records to
 * RedDotManager.removeTopicForList.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;

class TopicChangeReceiver extends BroadcastReceiver {
	final AppointRecordActivity activity;

	TopicChangeReceiver(AppointRecordActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		Bundle extra = intent.getExtras();
		// Broadcasts without a TopicId are ignored.
		if (extra.containsKey("TopicId")) {
			String topicId = extra.getString("TopicId");
			if (topicId != null)
				RedDotManager.removeTopicForList(topicId, this.activity.adapter, this.activity.records);
		}

	}
}
