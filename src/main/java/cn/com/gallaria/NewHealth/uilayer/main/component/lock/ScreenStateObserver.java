package cn.com.gallaria.NewHealth.uilayer.main.component.lock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers a ScreenStateReceiver on the context and passes screen on/off to a listener.
 */
public class ScreenStateObserver {

	private final Context context;
	private ScreenStateReceiver receiver;

	/** Read by ScreenStateReceiver. */
	ScreenStateListener screenStateListener;

	public ScreenStateObserver(Context context) {
		this.context = context;
	}

	/** A second call only replaces the listener; the receiver is registered once. */
	public void startObserving(ScreenStateListener listener) {
		screenStateListener = listener;
		if(receiver==null) {
			receiver = new ScreenStateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(receiver, filter);
		}
	}

	/** Does nothing if not observing. */
	public void stopObserving() {
		if(receiver!=null) {
			try {
				context.unregisterReceiver(receiver);
			} catch(IllegalArgumentException e) {
				// already unregistered
			}
			receiver = null;
		}
	}

}
