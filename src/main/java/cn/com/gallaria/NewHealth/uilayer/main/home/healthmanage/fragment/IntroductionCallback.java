/*
 * Stores each received introduction as title to content in the fragment's shared introMap, then
 * has the fragment bind them. Start, finish and error callbacks do nothing, so after a failure the
 * map stays incomplete and the next onCreateView requests again.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求文字介绍回调<br>
 * 若成功，存入Map数据结构,
 * 
 */
class IntroductionCallback implements HttpCallback {
	final BaseHealthFragment baseHealthFragment;

	IntroductionCallback(BaseHealthFragment baseHealthFragment) {
		this.baseHealthFragment = baseHealthFragment;
	}

	@Override
	public void onError(HttpRequest arg0) {

	}

	@Override
	public void onFinish(HttpRequest arg0) {

	}

	@Override
	public void onStart2(HttpRequest arg0) {

	}

	@Override
	public void onSuccess(HttpRequest arg0) throws JSONException {
		String jsonString = arg0.getResponseBody();
		if (jsonString != null) {
			JSONObject jsonObject = new JSONObject(jsonString);

			int code = jsonObject.getInt("code");
			// Any other code or a null body leaves map and views unchanged; a missing field throws
			// JSONException.
			if (code == 200) {
				JSONObject data = jsonObject.getJSONObject("data");
				JSONArray message = data.getJSONArray("message");
				for (int i = 0; i < message.length(); i++) {
					JSONObject intro = message.getJSONObject(i);
					// A repeated title overwrites earlier content.
					baseHealthFragment.introMap.put(intro.getString("title"),
							intro.getString("content"));
				}

				baseHealthFragment.bindIntroductions();
			}
		}
	}

}
