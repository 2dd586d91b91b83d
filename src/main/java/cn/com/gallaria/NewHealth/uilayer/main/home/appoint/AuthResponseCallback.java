/*
 * Handles the verification response to the request AuthChecker posts. It stores the email and
 * real-name flags in the shared preferences, so a later AuthChecker can skip the request once both
 * are true. It then either opens the add page or shows a dialog through showMessageDialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AuthResponseCallback implements ParseCallback {
	final AuthChecker checker;
	final AppointRecordActivity activity;
	final SharedPreferences preferences;
	final int pageType;

	AuthResponseCallback(AuthChecker checker, AppointRecordActivity activity, SharedPreferences preferences, int pageType) {
		this.checker = checker;
		this.activity = activity;
		this.preferences = preferences;
		this.pageType = pageType;
	}

	public void onStart(HttpRequest request) {
		Toast.makeText(this.checker.activity, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		Log.e("AppointRecordActivity", "result = " + request.toString());
	}

	public void onResult(HttpRequest request) throws JSONException {
		if (request.getResponseBody() != null) {
			JSONObject messageObj = new JSONObject(request.getResponseBody());
			if (messageObj.getBoolean("success")) {
				messageObj = messageObj.getJSONObject("message");
				String message = messageObj.getString("message");
				boolean isEmailAuth = messageObj.getBoolean("isEmailVerif");
				boolean isRealName = messageObj.getBoolean("isRealName");
				// status is optional and counts as 0 when absent.
				int realNameStatus = messageObj.has("status") ? messageObj.getInt("status") : 0;
				Log.i("AppointRecordActivity", "realNameStatus = " + realNameStatus);
				preferences.edit().putBoolean("MAP_USERINFO_REALNAMEAUTH_STATUS", isRealName).commit();
				preferences.edit().putBoolean("MAP_USERINFO_EMAILAUTH_STATUS", isEmailAuth).commit();
				// With both flags true, the add page opens and neither dialog branch below runs.
				if (isEmailAuth && isRealName) {
					checker.activity.openAddPage(pageType);
				}

				// Email verification is checked first: without it, a countdown dialog is shown
				// whose button only dismisses.
				if (!isEmailAuth) {
					checker.activity.showMessageDialog(message, 0, false);
				}
				else if (!isRealName) {
					Log.i("AppointRecordActivity", "realNameStatus = " + realNameStatus);
					// Real-name status picks the dialog. Status 1 shows a countdown dialog that
					// only dismisses, and 2 shows nothing. Status 3 or any other value, an absent
					// status included, shows a confirm dialog leading to MySpaceAuthActivity.
					switch (realNameStatus) {
						case 1 :
							checker.activity.showMessageDialog(message, 1, false);
							break;
						case 2 :
							break;
						case 3 :
							checker.activity.showMessageDialog(message, 1, true);
							break;
						default :
							checker.activity.showMessageDialog(message, 1, true);
					}
				}
			}

		}
	}
}
