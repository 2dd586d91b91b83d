/*
 * Keeps a NetworkChangeReceiver registered for connectivity changes for as long as the service
 * lives, and refuses binding.
 */
package cn.com.gallaria.NewHealth.protocol.tools.net;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * @Description: 后台监听网络变化的服务
 */
public class NetListenService extends Service {
	private NetworkChangeReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new NetworkChangeReceiver(this);
		registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
