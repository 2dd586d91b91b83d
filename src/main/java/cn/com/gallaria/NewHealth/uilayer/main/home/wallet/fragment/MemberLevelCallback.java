/*
 * Handles the member-level response for MemberCenterFragment, wrapping the request in the host
 * activity's progress dialog from onStart2 to onFinish. A 200 response stores the name and both
 * scores on the fragment, then starts the goods request and the points display. Other codes show
 * the server's msg as a toast. Errors record the request code that the fragment's onResume checks.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class MemberLevelCallback implements HttpCallback {
	final MemberCenterFragment fragment;

	MemberLevelCallback(MemberCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void onError(HttpRequest request) {
		// MemberCenterFragment.onResume() reads this to decide whether to refetch.
		this.fragment.lastErrorCode =request.getRequestCode();
		if (this.fragment.activity != null)
			Toast.makeText(this.fragment.activity, R.string.app_neterror, 0).show();
		Log.i(this.fragment.logTag, request.toString());
	}

	public void onFinish(HttpRequest request) {
		this.fragment.activity.dismissProgress();
	}

	public void onStart2(HttpRequest request) {
		this.fragment.activity.showProgress(this.fragment.activity, "", "正在努力获取数据...");
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		if (request.getResponseBody()!= null) {
			JSONObject responseObject = new JSONObject(request.getResponseBody());
			int i = responseObject.getInt("code");
			String str = responseObject.getString("msg");
			// The scores are stored before loadExchangeGoods and showPoints are called, since both
			// read currentScore.
			if (i == 200) {
				JSONObject levelObject = responseObject.getJSONObject("data").getJSONObject("message");
				this.fragment.memberName = levelObject.getString("name");
				this.fragment.currentScore = levelObject.getString("currentScore");
				this.fragment.nextLevelScore = levelObject.getString("nextLevelScore");
				this.fragment.loadExchangeGoods();
				this.fragment.showPoints();
			} else if (this.fragment.activity != null)
				Toast.makeText(this.fragment.activity, str, 0).show();
		}
	}
}
