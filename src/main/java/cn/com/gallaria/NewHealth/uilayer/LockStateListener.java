/*
 * Passes screen on/off events from ScreenStateObserver to its BaseTitleActivity.
 */
package cn.com.gallaria.NewHealth.uilayer;

import cn.com.gallaria.NewHealth.uilayer.main.component.lock.ScreenStateListener;

class LockStateListener implements ScreenStateListener {
	// ===========================================================
	// 参数
	// ===========================================================

	final BaseTitleActivity owner;

	// ===========================================================
	// 构造函数
	// ===========================================================

	LockStateListener(BaseTitleActivity owner) {
		this.owner = owner;
	}

	// ===========================================================
	// 功能函数
	// ===========================================================

	@Override
	public void onScreenStateChanged(boolean isScreenOn) {
		// Screen on goes to onUnlocked, which is empty in the base class; screen off goes to
		// lockIfNeeded, which may open LockActivity.
		if (isScreenOn)
			owner.onUnlocked();
		else
			owner.lockIfNeeded();
	}

}
