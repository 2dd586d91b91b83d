package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.entity.personal.SystemMessage;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

/**
 * Applies a confirmed mark-read request. The messageId and position were captured when the request
 * was sent.
 */
class MessageMarkReadCallback implements ParseCallback {

	final MessageRecordAdapter adapter;
	final String messageId;
	final int position;

	MessageMarkReadCallback(MessageRecordAdapter adapter, String messageId,
			int position) {
		this.adapter = adapter;
		this.messageId = messageId;
		this.position = position;
	}

	@Override
	public void onStart(HttpRequest request) {
		Toast.makeText(adapter.context, "请求异常!", Toast.LENGTH_SHORT).show();
		Log.e("MessageRecordAdapter", "result = " + request.toString());
	}

	@Override
	public void onResult(HttpRequest request) throws JSONException {
		Log.i("MessageRecordAdapter", "result = " + request.getResponseBody());
		if (request.getResponseBody() != null) {
			JSONObject jsonObject = new JSONObject(request.getResponseBody());
			// On any code other than 200, the message stays unread and the server's "msg" is
			// shown. A null body is ignored without feedback.
			if (jsonObject.getInt("code") == 200) {
				RedDotManager.removeTopicFromView(messageId, adapter,
						adapter.items);
				RedDotManager.sendRedDotBroadcast(adapter.context);
				((SystemMessage) adapter.items.get(position)).setRead(true);
				// Rebinding hides this row's unread dot now that its flag is set.
				adapter.notifyDataSetChanged();
				adapter.listView.invalidate();
			} else {
				Toast.makeText(adapter.context,
						jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
