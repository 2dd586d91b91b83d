/*
 * Drives HomeActivity through a logout request. A progress dialog appears when the request starts
 * and is closed when it ends, and local login data is cleared whether the server call succeeds or
 * fails.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class HomeLogoutCallback implements HttpCallback {

	final HomeActivity homeActivity;

	HomeLogoutCallback(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onStart2(HttpRequest request) {
		homeActivity.showProgress(homeActivity, "", "正在退出,请稍后...");
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(homeActivity, "网络异常!", Toast.LENGTH_LONG).show();
		homeActivity.logout();
		homeActivity.dismissProgress();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		if (request.getResponseBody() != null) {
			// The body is only parsed, never read. Malformed JSON throws JSONException before
			// logout() is reached.
			new JSONObject(request.getResponseBody());
		}
		
		// 清除用户登录信息
		homeActivity.logout();
	}

	@Override
	public void onFinish(HttpRequest request) {
		homeActivity.dismissProgress();
	}
	
}
