/*
 * Drives the progress dialog and the outcome of the registration submit request. The dialog opens
 * on start and closes on error and on finish. On code 200 the activity saves its credentials and
 * opens LockSetupActivity with status 1; any other code toasts the server's msg.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.component.lock.LockSetupActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultCallback implements HttpCallback {
	final RegisterActivity activity;

	RegisterResultCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart2(HttpRequest request) {
		activity.showProgress(activity, "", "正在提交数据....");
	}

	@Override
	public void onError(HttpRequest request) {
		activity.dismissProgress();
		Log.e("RegisterActivity", "result = " + request.toString());
		Toast.makeText(activity,
				"注册失败,请检查您的网络链接是否正常！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		if (request.getResponseBody() != null) {
			JSONObject json = new JSONObject(request.getResponseBody());
			Log.i("RegisterActivity", "result=" + json.toString());
			if (json.getInt("code") == 200) {
				// Credentials are saved before the lock setup screen starts, so that screen runs
				// after the save has been made.
				activity.saveCredentials(true, true);
				Intent intent = new Intent(activity.getApplicationContext(),
						LockSetupActivity.class);
				intent.putExtra("status", 1);
				activity.startActivity(intent);
				// finish() removes the registration screen so it is not left beneath the lock
				// setup screen; the transition override after it animates the switch.
				activity.finish();
				activity.overridePendingTransition(R.anim.push_in_right,
						R.anim.push_out_left);
				Log.i("RegisterActivity", "register success..");
			} else {
				// A non-200 reply must carry msg, or getString throws JSONException out of
				// onSuccess.
				String message = json.getString("msg");
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onFinish(HttpRequest request) {
		activity.dismissProgress();
	}
}
