/*
 * Handles the reply to a start-service request from StartServiceActivity. On code 200 with msg
 * exactly 启动成功, it sets the activity's result to OK with the service id and finishes the activity.
 * Whenever a body is present, the server's msg is then shown as a toast. Progress is shown on
 * start and hidden on error and finish.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/****************************************
 * 启动服务
 *****************************************/
class StartServiceRequestCallback implements HttpCallback {
	@Override
	public void onStart2(HttpRequest request) {
		activity.showProgress(activity, "", "正在请求服务器...");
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
				// Because the exact text is matched, code 200 with any other msg keeps the screen
				// open.
				if (msg.equals("启动成功")) {

					Intent result = new Intent();
					result.putExtra("id", activity.goodsId);// 购买的服务，在拉取服务时，需要使用；
					activity.setResult(Activity.RESULT_OK, result);
					activity.finish();
				}
			}

			if (activity != null) {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		activity.dismissProgress();
	}

	final StartServiceActivity activity;

	StartServiceRequestCallback(StartServiceActivity activity) {
		this.activity = activity;
	}
}
