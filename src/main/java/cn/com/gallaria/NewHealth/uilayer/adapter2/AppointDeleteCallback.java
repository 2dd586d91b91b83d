/*
 * Handles the server reply to an appointment delete request. On a reply whose code is 200, it
 * removes the row at the captured position through owner.adapter.adapter.removeRecord and toasts
 * the message inside data. Any other code toasts the top-level msg, and a null body gets a fixed
 * toast. Every toast uses the context reached through the same owner chain.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

class AppointDeleteCallback implements ParseCallback {

	final AppointDeleteClickListener owner;
	/**
	 * Row index captured when the delete was confirmed; it is passed unchanged to removeRecord.
	 */
	final int position;

	AppointDeleteCallback(AppointDeleteClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onStart(HttpRequest request) {
		// Only shows a fixed toast and logs the request; no list state changes here.
		Toast.makeText(owner.adapter.adapter.context, "网络异常！",
				Toast.LENGTH_SHORT).show();
		Log.e("AppointRecordAdapter", "result = " + request.toString());
	}

	@Override
	public void onResult(HttpRequest request) throws JSONException {
		Log.e("AppointRecordAdapter", "result = " + request.getResponseBody());
		// A null body skips parsing. A body that is not JSON, or lacks code, data or message,
		// throws JSONException out of onResult.
		if (request.getResponseBody() != null) {
			JSONObject jsonObject = new JSONObject(request.getResponseBody());
			if (jsonObject.getInt("code") == 200) {
				JSONObject object = jsonObject.getJSONObject("data");
				owner.adapter.adapter.removeRecord(position);
				Toast.makeText(owner.adapter.adapter.context,
						object.getString("message"), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.adapter.adapter.context,
						jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(owner.adapter.adapter.context, "数据异常 --> without id",
					Toast.LENGTH_SHORT).show();
		}
	}
}
