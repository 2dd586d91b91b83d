/*
 * Reports network state in two ways: a live query of the ConnectivityManager, or a stored flag
 * that callers set through setNetworkAvailable.
 */
package cn.com.gallaria.NewHealth.protocol.tools.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @Description: 网络状态；NetworkChangeReceiver在网络变化时更新保存的状态
 */
public class NetworkUtil {
	/**
	 * Starts true, so isAvailable reports a network until the first update.
	 */
	private static boolean networkAvailable = true;

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAvailable() {
		return networkAvailable;
	}

	public static void setNetworkAvailable(boolean available) {
		networkAvailable = available;
	}
}
