/*
 * Parses the unread message count reply for MessageCenterActivity. When the reply reports success,
 * it broadcasts the count as the msgCount extra on the push receiver action; a reply with success
 * false sends nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.content.Intent;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取未读消息数据的统计
 *
 */
class UnreadCountCallback implements ParseCallback {
	final MessageCenterActivity messageActivity;
	
	UnreadCountCallback(MessageCenterActivity messageActivity) {
	    this.messageActivity = messageActivity;
	}
	
	@Override
	public void onStart(HttpRequest request) {
		// A short app_neterror toast is shown as soon as the request starts.
		Toast.makeText(messageActivity, R.string.app_neterror, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResult(HttpRequest request) throws JSONException {
		JSONObject obj = new JSONObject(request.getResponseBody());
		boolean hasNew = obj.getBoolean("success");
		if (hasNew) {
			// The count comes from the message field, read as an int; a missing or non-numeric
			// value throws JSONException and nothing is broadcast.
			int count = obj.getInt("message");
			// 发送数量更新广播
			Intent intent = new Intent();
			intent.setAction("cn.com.gallaria.NewHealth.action.PUSHRECEIVER");
			intent.putExtra("msgCount", count);
			messageActivity.sendBroadcast(intent);
		}
	}
}
