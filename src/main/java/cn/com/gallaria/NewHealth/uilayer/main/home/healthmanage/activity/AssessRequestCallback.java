/*
 * Loads the question list for a StartAssessActivity and writes the result straight into the
 * activity's fields: questions, currentIndex, questionCount and reportTemplate. On code 200,
 * data.message is parsed into AssessItem objects and the current question is shown. The message's
 * request text is then stored in the report template, which is created if absent. Other codes show
 * msg as a toast, and a network error shows the app's error string.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.AssessItem;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.HealthTag;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/****************************************
 * 开始评估
 *****************************************/
class AssessRequestCallback implements HttpCallback {
	@Override
	public void onStart2(HttpRequest request) {
		activity.showProgress(activity, "", "数据正在加载中...");
	}

	@Override
	public void onError(HttpRequest request) {
		activity.dismissProgress();
		if (activity != null) {
			Toast.makeText(activity, R.string.app_neterror, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {

		if (request.getResponseBody() != null) {
			JSONObject jsonObject = new JSONObject(request.getResponseBody());
			int code = jsonObject.getInt("code");

			if (code == 200) {
				JSONObject messageObject = jsonObject.getJSONObject("data")
						.getJSONObject("message");
				List<AssessItem> list = AssessItem.parseList(messageObject);
				activity.questions = list;
				if (activity.questions.size() > 0) {
					// currentIndex counts from 1; it is set only when at least one question
					// exists, so an empty list keeps whatever index the activity already held.
					activity.currentIndex = 1;
				}
				activity.questionCount = activity.questions.size();
				activity.showQuestion(activity.currentIndex);

				// 报告习惯标签
				String requestText = messageObject.getString("request");
				if (activity.reportTemplate == null) {
					activity.reportTemplate = new HealthTag();
				}
				activity.reportTemplate.setText(requestText);

			} else {
				if (activity != null) {
					Toast.makeText(activity, jsonObject.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		activity.dismissProgress();
	}

	final StartAssessActivity activity;

	AssessRequestCallback(StartAssessActivity activity) {
		this.activity = activity;
	}
}
