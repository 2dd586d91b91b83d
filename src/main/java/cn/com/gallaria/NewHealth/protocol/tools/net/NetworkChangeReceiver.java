package cn.com.gallaria.NewHealth.protocol.tools.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;

/**
 * Reacts to connectivity-change broadcasts by rechecking availability through NetworkUtil and
 * storing the result there. When the network is lost and the Prefs foreground flag is set, it also
 * shows a centered long toast. It keeps the NetListenService it was built with and uses that
 * service's application context for every check.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final NetListenService service;

	NetworkChangeReceiver(NetListenService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored; the null check covers intents that carry no action.
		if (action != null
				&& action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			if (NetworkUtil.isNetworkAvailable(this.service.getApplicationContext())) {
				Log.d("netmonitor", "当前网络可用");
				NetworkUtil.setNetworkAvailable(true);
			} else {
				NetworkUtil.setNetworkAvailable(false);
				// The toast appears only when Prefs.getLockForeground is true, but the
				// availability flag is cleared either way.
				if(Prefs.getLockForeground(this.service.getApplicationContext())){
					Toast toast = Toast.makeText(this.service.getApplicationContext(),
							R.string.app_netavailable_tip, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				Log.d("netmonitor", "没有可用网络");
			}
		}
	}
}
