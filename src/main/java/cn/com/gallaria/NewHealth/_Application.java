/*
 * Sets up the image loader and starts the network listening service when the process starts, then
 * keeps the state that decides when the gesture lock screen appears. onUserTouch records the time
 * of the latest touch. onActivityRestarted and onAppResumed compare that time with now and, after
 * more than five idle minutes, launch LockActivity if the lock is turned on in preferences.
 * onLockScreenShown and onLockScreenClosed keep lockScreenShowing in step, so a second lock screen
 * is not started while one is up.
 */
package cn.com.gallaria.NewHealth;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.protocol.tools.net.NetListenService;
import cn.com.gallaria.NewHealth.uilayer.main.component.lock.LockActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * @Description: 应用入口：初始化图片加载与网络监听，并决定何时显示手势锁屏
 */
public class _Application extends Application {
	/**
	 * Without a touch for this long, a return to the app shows the lock screen.
	 */
	private static final long IDLE_LOCK_MILLIS = 5 * 60 * 1000;

	private boolean lockScreenShowing = false;
	/**
	 * Starts at construction, so the first idle check after launch measures from process start.
	 */
	private long lastTouchTime = System.currentTimeMillis();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		startService(new Intent(this, NetListenService.class));
	}

	/**
	 * True when the app's process is the one in the foreground.
	 */
	public boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null || am.getRunningAppProcesses() == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(context.getPackageName())) {
				// Only the process named after the package counts; any importance other than
				// foreground gives false.
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * Shows the lock screen when the gesture lock is on and it is not already showing.
	 */
	public void checkLockOnForeground() {
		// Both the local flag and LockActivity's own static flag are checked, so either one alone
		// blocks a duplicate launch.
		if (!lockScreenShowing && !LockActivity.isShowing && Prefs.isLockOpen(this)) {
			Intent intent = new Intent(this, LockActivity.class);
			// NEW_TASK is needed because an Application context, not an activity, starts the
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	public void onUserTouch() {
		lastTouchTime = System.currentTimeMillis();
	}

	public void onActivityRestarted() {
		lockIfIdle();
	}

	public void onAppResumed() {
		lockIfIdle();
	}

	private void lockIfIdle() {
		// The comparison is strict: with the last touch at t, a return at t+300000 ms does not
		// lock, but one at t+300001 ms does.
		if (System.currentTimeMillis() - lastTouchTime > IDLE_LOCK_MILLIS) {
			checkLockOnForeground();
		}
	}

	public void onLockScreenShown() {
		lockScreenShowing = true;
	}

	public void onLockScreenClosed() {
		lockScreenShowing = false;
		// Restarts the idle timer, so the next return right after unlocking does not lock again.
		lastTouchTime = System.currentTimeMillis();
	}
}
