package cn.com.gallaria.NewHealth.uilayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.AppVersionUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version check of the start screen. The server's version code is saved as MAP_VERSIONCODE (read
 * by AboutActivity) and the download URL as MAP_VERSIONURL (read by UpdateManager). A newer code
 * than the app's offers the update; otherwise the start screen moves on after a short pause.
 */
class LogoVersionCallback implements HttpCallback, View.OnClickListener {
	private static final long SPLASH_MILLIS = 1500;

	final LogoActivity activity;
	private AppAlertDialog offerDialog;

	LogoVersionCallback(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart2(HttpRequest request) {
	}

	@Override
	public void onError(HttpRequest request) {
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		JSONObject json = new JSONObject(request.getResponseBody());
		if (json.getInt("code") != 200) {
			return;
		}
		JSONObject version = json.getJSONObject("data").getJSONObject("message");
		int versionCode = version.getInt("versionCode");
		SharedPreferences prefs = activity.getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
		prefs.edit().putInt("MAP_VERSIONCODE", versionCode)
				.putString("MAP_VERSIONURL", version.optString("url")).commit();
		if (versionCode > AppVersionUtil.getVersionCode(activity)) {
			offerDialog = new AppAlertDialog(activity, true, true).setTitle("版本更新")
					.setMessage("发现新版本 " + version.optString("versionName") + "，是否立即更新？")
					.setCancelable(false).setLeftButton("立即更新", this).setRightButton("以后再说", this);
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		if (offerDialog == null) {
			activity.handler.sendEmptyMessageDelayed(0, SPLASH_MILLIS);
		}
	}

	@Override
	public void onClick(View view) {
		offerDialog.dismiss();
		if (view.getId() == R.id.alertLeftBtn) {
			activity.updateManager.startUpdate();
		} else {
			activity.sendBroadcast(new Intent(LogoActivity.class.getSimpleName()));
		}
	}
}
