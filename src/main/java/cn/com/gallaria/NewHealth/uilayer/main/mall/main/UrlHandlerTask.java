/*
 * Acts on a string from the home page's JavaScript, run through the home activity's handler. A
 * string containing "code" is parsed as a JSON reply, and on code 200 with a category array it
 * opens MallSubGroupCategoryActivity with that array. Any other non-empty string is taken as a
 * category id and opens MallSearchActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UrlHandlerTask implements Runnable {

	final JsBridge bridge;
	final String url;

	UrlHandlerTask(JsBridge bridge, String url) {
		this.bridge = bridge;
		this.url = url;
	}

	@Override
	public void run() {

		Log.e(MallHomeActivity.TAG, "url = " + url);

		if (url != null && !"".equals(url)) {
			// Any occurrence of "code", even inside an id, selects the JSON branch.
			if (url.contains("code")) {
				try {
					JSONObject object = new JSONObject(url);
					if (object.getInt("code") == 200) {
						// Expects {code:200, data:{message:{GoodsCategoryArr:[...]}}}; the array
						// is passed on as JSON text in the jsonData extra.
						object = object.getJSONObject("data").getJSONObject("message");
						if (JsonHelper.hasValue(object, "GoodsCategoryArr")) {
							JSONArray array = object.getJSONArray("GoodsCategoryArr");
							Intent intent = new Intent(bridge.homeActivity, MallSubGroupCategoryActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("jsonData", array.toString());
							intent.putExtras(bundle);
							bridge.homeActivity.startActivity(intent);
							bridge.homeActivity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
						} else {
							Toast.makeText(bridge.homeActivity, "暂无相关数据！", Toast.LENGTH_LONG).show();
						}
					} else {
						// A reply with any code other than 200 must carry msg, whose text is shown
						// to the user.
						Toast.makeText(bridge.homeActivity, object.getString("msg"), Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					// Malformed JSON is only logged, so the user sees nothing.
					e.printStackTrace();
				}

			} else {
				Intent intent = new Intent(bridge.homeActivity.getApplicationContext(), MallSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("drugId", url);
				intent.putExtras(bundle);
				bridge.homeActivity.startActivity(intent);
			}

		} else {
			Toast.makeText(bridge.homeActivity, "暂无相关数据！", Toast.LENGTH_LONG).show();
		}
	}
}
