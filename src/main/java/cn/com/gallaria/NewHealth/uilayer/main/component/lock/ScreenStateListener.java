/*
 * Callback that receives true when the screen turns on and false when it turns off.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.lock;

public interface ScreenStateListener {
	
	public void onScreenStateChanged(boolean isScreenOn);

}
