/*
 * Handles the reply to a service delete request. On code 200 it removes the row at the captured
 * position from ServiceRecordAdapter's items, then toasts the message inside data. Any other code
 * toasts msg, and a null body gets a fixed toast. Removal happens before data is read, so a 200
 * reply without data still removes the row and then throws JSONException.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

class ServiceDeleteCallback implements ParseCallback {

	final ServiceDeleteClickListener owner;
	final int position;

	ServiceDeleteCallback(ServiceDeleteClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * Only shows a fixed toast and logs the request; nothing is removed here.
	 */
	@Override
	public void onStart(HttpRequest request) {
		Toast.makeText(owner.owner.adapter.context, "网络异常!", Toast.LENGTH_SHORT)
				.show();
		Log.e("ServiceRecordAdapter", "result = " + request.toString());
	}

	@Override
	public void onResult(HttpRequest request) throws JSONException {
		if (request.getResponseBody() != null) {
			JSONObject jsonObject = new JSONObject(request.getResponseBody());
			if (jsonObject.getInt("code") == 200) {
				// removeItem drops the entry by index and refreshes the list.
				owner.owner.adapter.removeItem(position);
				JSONObject object = jsonObject.getJSONObject("data");
				Toast.makeText(
						owner.owner.adapter.context,
						object.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.owner.adapter.context,
						jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(owner.owner.adapter.context, "数据异常 --> without id",
					Toast.LENGTH_SHORT).show();
		}
	}
}
