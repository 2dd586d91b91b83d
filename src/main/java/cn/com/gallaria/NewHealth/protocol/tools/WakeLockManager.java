/*
 * Keeps one process-wide screen-bright wake lock, created from the application context on the
 * first acquire and reused after that.
 */
package cn.com.gallaria.NewHealth.protocol.tools;

import android.content.Context;
import android.os.PowerManager;

/**
 * @Description: 保持屏幕常亮的WakeLock，页面恢复时获取，暂停时释放
 */
public class WakeLockManager {
	private static WakeLockManager instance;
	private PowerManager.WakeLock wakeLock;

	public static synchronized WakeLockManager getInstance() {
		if (instance == null) {
			instance = new WakeLockManager();
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	public void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "NewHealth:screen");
			// Without reference counting, one release undoes any number of acquires.
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		// The isHeld check makes a release before any acquire, or a second release, do nothing.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
