/*
 * Decides whether the user may open the add page for pageType. When both cached flags in the
 * MAP_SHARE_LOGIN preferences are true, it calls openAddPage at once. Otherwise it posts a check
 * request, and AuthResponseCallback refreshes those flags and then opens the page or shows a
 * dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

class AuthChecker {
	final AppointRecordActivity activity;

	public AuthChecker(AppointRecordActivity activity, int pageType) {
		this.activity = activity;
		SharedPreferences preferences = activity.getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
		boolean isRealName = preferences.getBoolean("MAP_USERINFO_REALNAMEAUTH_STATUS", false);
		boolean isEmailAuth = preferences.getBoolean("MAP_USERINFO_EMAILAUTH_STATUS", false);
		if (isEmailAuth && isRealName) {
			activity.openAddPage(pageType);
		} else {
			// pageType also serves as the HttpRequest type.
			HttpRequest request = new HttpRequest(activity, "https://h.clinic-service.example/Common/CheckUserEffective", pageType);
			request.postParsed(new AuthResponseCallback(this, activity, preferences, pageType));
		}

	}
}
