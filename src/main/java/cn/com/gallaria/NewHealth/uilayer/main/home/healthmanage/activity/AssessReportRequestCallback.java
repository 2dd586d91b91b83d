/*
 * Handles the request for an assessment report on behalf of a StartAssessActivity. It shows a
 * progress dialog when the request starts and hides it on error or finish. A reply is read as JSON
 * with code, msg and data fields. Only code 200 with a message value inside data leads on: the
 * report page opens in HtmlDataActivity and the assessment screen closes. Any other code shows msg
 * as a toast.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlDataActivity;

import org.json.JSONException;
import org.json.JSONObject;

class AssessReportRequestCallback implements HttpCallback {
	@Override
	public void onStart2(HttpRequest request) {
		activity.showProgress(activity, "", "正在请求服务器...");
	}

	@Override
	public void onError(HttpRequest request) {
		Log.e("AssessReport", "result = " + request.getResponseBody());
		activity.dismissProgress();
		if (activity != null) {
			Toast.makeText(activity, R.string.app_neterror, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// A null body does nothing here.
		if (request.getResponseBody() != null) {
			JSONObject jsonObject = new JSONObject(request.getResponseBody());
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");

			if (code == 200) {
				jsonObject = jsonObject.getJSONObject("data");
				// With code 200 but no message value in data, nothing visible happens.
				if (JsonHelper.hasValue(jsonObject, "message")) {
					// 打开评估结果
					Intent intent = new Intent(activity, HtmlDataActivity.class);
					// The page URL carries data.message as the assessment id and the member id
					// read from Prefs; for example message 42 gives
					// memberAssessmentID=42&memberID= followed by that id.
					intent.putExtra(
							"url",
							"https://api.example/HealthManage/GetAssessmentReportDetailsForView"
									+ "?memberAssessmentID="
									+ jsonObject.getString("message")
									+ "&memberID="
									+ Prefs.getMemberInfoField(activity.getApplicationContext(), "id"));

					intent.putExtra("title", "评估结果");
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
					// Finishing after starting the report screen removes the finished assessment
					// from the back stack.
					activity.finish();
				}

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

     final StartAssessActivity activity;

    AssessReportRequestCallback(StartAssessActivity activity) {
		this.activity = activity;
	}
}
