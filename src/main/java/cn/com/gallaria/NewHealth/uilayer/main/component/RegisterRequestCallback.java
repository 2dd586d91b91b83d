/*
 * Reports the result of the verification-code send request as toasts. A network error shows the
 * app's error string, a code of 200 shows data.message, and any other code shows the top-level
 * msg.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterRequestCallback implements HttpCallback {
	final RegisterClickListener owner;

	RegisterRequestCallback(RegisterClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onStart2(HttpRequest request) {
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(owner.activity, R.string.app_neterror, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// A null body shows nothing; a missing code, data, message or msg key throws JSONException
		// out of onSuccess.
		if (request.getResponseBody() != null) {
			JSONObject json = new JSONObject(request.getResponseBody());
			Log.i("result=", json.toString());
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				String message = data.getString("message");
				Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
			} else {
				String message = json.getString("msg");
				Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
	}
}
