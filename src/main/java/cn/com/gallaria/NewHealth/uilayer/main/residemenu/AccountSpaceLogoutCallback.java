/*
 * Drives the logout request for AccountSpaceActivity. It shows a cancelable progress dialog on
 * start, then logs out locally and dismisses the dialog whether the request fails or succeeds, so
 * the device is signed out even when the request fails.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class AccountSpaceLogoutCallback implements HttpCallback {
	final AccountSpaceActivity activity;
	
	AccountSpaceLogoutCallback(AccountSpaceActivity params) {
		this.activity = params;
	}

	@Override
	public void onStart2(HttpRequest arg0) {
		// The dialog is stored on the activity so onError and onSuccess can dismiss it; the last
		// true lets the user cancel it.
		activity.progressDialog = ProgressDialog.show(activity, "",
				"正在退出,请稍后...", true, true);
	}

    @Override
    public void onError(HttpRequest arg0) {
        Toast.makeText(activity, "网络异常!", 1).show();
        activity.logoutLocally();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

	@Override
	public void onSuccess(HttpRequest arg0) throws JSONException {
        if (arg0.getResponseBody() != null) {
            // The body is only parsed, not read. A malformed body throws JSONException here,
            // before the local logout and dismissal below run.
            new JSONObject(arg0.getResponseBody());
        }
        activity.logoutLocally();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		
	}
}
