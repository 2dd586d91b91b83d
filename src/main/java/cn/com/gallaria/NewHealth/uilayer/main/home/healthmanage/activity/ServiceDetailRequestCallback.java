/*
 * Fetches a service order's details for StartServiceActivity. On code 200 the data object is
 * parsed into a MemberOrder and stored in the activity's detail field, and lockIfNeeded then
 * copies it into the views. Any other code shows the server's msg as a toast, and a network error
 * shows the app's error string.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.MemberOrder;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceDetailRequestCallback implements HttpCallback {

	@Override
	public void onStart2(HttpRequest request) {
		activity.showProgress(activity, "", "数据正在加载中...");

	}

	@Override
	public void onError(HttpRequest request) {
		if (activity != null) {
			Toast.makeText(activity, R.string.app_neterror, Toast.LENGTH_SHORT)
					.show();
		}
		activity.dismissProgress();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {

		if (request.getResponseBody() != null) {
			JSONObject jsonObject = new JSONObject(request.getResponseBody());
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");

			if (code == 200) {
				jsonObject = jsonObject.getJSONObject("data");
				activity.detail = MemberOrder.parseOrder(jsonObject);
				// detail must be assigned first, because lockIfNeeded reads every value from it.
				activity.lockIfNeeded();
			} else {
				if (activity != null) {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		activity.dismissProgress();

	}

	final StartServiceActivity activity;

	ServiceDetailRequestCallback(StartServiceActivity activity) {
		this.activity = activity;
	}
}
