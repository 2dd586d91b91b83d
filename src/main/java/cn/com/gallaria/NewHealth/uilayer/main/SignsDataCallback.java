/*
 * Receives chart data for one signs tab of HealthMonitorActivity and hands the data.message array
 * to buildChart, together with the tab's type and items. The type and items are fixed at
 * construction, so each request carries its own context. The progress dialog is dismissed in
 * onFinish; the start and error callbacks do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SignsItem;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignsDataCallback implements HttpCallback {

	final HealthMonitorActivity healthActivity;
	final String itemType;
	final SignsItem[] signsItems;
	
	SignsDataCallback(HealthMonitorActivity healthActivity, String itemType,
			SignsItem[] items) {
		this.healthActivity = healthActivity;
		this.itemType = itemType;
		signsItems = items;
	}

	@Override
	public void onStart2(HttpRequest request) {
		
	}

	@Override
	public void onError(HttpRequest request) {
		
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// A response is dropped if the user has since selected another tab, so a slow earlier
		// request cannot draw over the current tab's chart.
		if (healthActivity.selectedId.equals(itemType)) {
			try {
				if (request.getResponseBody() != null) {
					JSONObject responseObject
					= new JSONObject(request.getResponseBody());
					
					// Only code 200 with a data.message value draws the chart; any other code
					// shows a data error toast.
					if (responseObject.getInt("code") == 200) {
						JSONObject messageObject = responseObject.getJSONObject("data");
						if (JsonHelper.hasValue(messageObject, "message")) {
							JSONArray signs = messageObject.getJSONArray("message");
							healthActivity.buildChart(signs, itemType, signsItems);
						}
					} else {
						Toast.makeText(healthActivity, "数据异常！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (ParseException e) {
				// A ParseException raised while building the chart is printed and reported with
				// the same data error toast.
				e.printStackTrace();
				ToastUtil.showToast(healthActivity, "数据异常！", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		healthActivity.dismissProgress();
	}

}
