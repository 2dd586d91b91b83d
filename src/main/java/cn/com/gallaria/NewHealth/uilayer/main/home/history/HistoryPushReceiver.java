/*
 * Reacts to a push broadcast while the history screen is on tab index 3 by resetting that screen
 * to its first page and posting a fresh list request. It reads and writes the HistoryActivity's
 * tabIndex, pageIndex, queryDate, queryFlag and type fields directly, and passes the activity as
 * the request's callback.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryPushReceiver extends BroadcastReceiver {

	final HistoryActivity history;

	HistoryPushReceiver(HistoryActivity activity) {
		super();
		history = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null || !bundle.containsKey("pushJson")) {
			return;
		}
		String pushJson = bundle.getString("pushJson");
		Log.e("HistoryActivity", "pushJson = " + pushJson);
		if (pushJson != null) {
			try {

				// The parsed object is never read, but a payload that is not valid JSON throws
				// here, so no refresh request is sent for it.
				JSONObject objSrc = new JSONObject(pushJson);
				if (history.tabIndex == 3) {
					history.pageIndex = 1;
					// With pageIndex reset to 1, the month offset is 1 - 1 = 0.
					history.queryDate = DateUtil.formatMonthsFromNow(1
							- history.pageIndex, "yyyy-MM-dd");
					new HttpRequest(history,
							"https://health.example/History/GetHistoryList",
							1)
							.setTag(history.tabIndex)
							.addParam("queryFlag", history.queryFlag)
							.addParam("queryDate", history.queryDate)
							.addParam("pageIndex", "" + history.pageIndex)
							.addParam("pageSize", "" + 20)
							.addParam("type", "" + history.type).post(history);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
