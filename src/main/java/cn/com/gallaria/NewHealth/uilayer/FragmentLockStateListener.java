/*
 * Passes screen state to its BaseTitleFragmentActivity: screen on calls onUnlocked, and screen off
 * calls lockIfNeeded, which may open the lock screen.
 */
package cn.com.gallaria.NewHealth.uilayer;

import cn.com.gallaria.NewHealth.uilayer.main.component.lock.ScreenStateListener;

class FragmentLockStateListener implements ScreenStateListener {

    final BaseTitleFragmentActivity owner;
    
    FragmentLockStateListener(BaseTitleFragmentActivity owner) {
        this.owner = owner;
    }
    
	@Override
	public void onScreenStateChanged(boolean isScreenOn) {
		if (isScreenOn)
			owner.onUnlocked();
		else
			owner.lockIfNeeded();
	}

}
