package cn.com.gallaria.NewHealth.protocol.tools;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 读写登录用户信息与手势锁状态的SharedPreferences
 */
public class Prefs {

	/**
	 * A field of the user info saved at login (MAP_SHARE_LOGIN / MAP_LOGIN_USERINFO), or null.
	 */
	public static String getMemberInfoField(Context context, String key) {
		String userInfo = context.getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE)
				.getString("MAP_LOGIN_USERINFO", null);
		if (userInfo == null) {
			return null;
		}
		try {
			JSONObject info = new JSONObject(userInfo);
			return info.has(key) && !info.isNull(key) ? info.getString(key) : null;
		} catch (JSONException e) {
			return null;
		}
	}

	public static boolean isLockOpen(Context context) {
		return context.getSharedPreferences("MAP_SHARE_LOCK", Context.MODE_PRIVATE)
				.getBoolean("MAP_LOCK_ISOPEN_KEY", false);
	}

	/**
	 * Whether the app was last seen in the foreground; true until an activity stops in the
	 * background.
	 */
	public static boolean getLockForeground(Context context) {
		return context.getSharedPreferences("MAP_SHARE_LOCK", Context.MODE_PRIVATE)
				.getBoolean("MAP_LOCK_FOREGROUND", true);
	}

	public static void setLockForeground(Context context, boolean foreground) {
		context.getSharedPreferences("MAP_SHARE_LOCK", Context.MODE_PRIVATE).edit()
				.putBoolean("MAP_LOCK_FOREGROUND", foreground).commit();
	}
}
