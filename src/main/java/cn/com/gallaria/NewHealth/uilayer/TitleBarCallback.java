/*
 * Callbacks that BaseTitleActivity's title-bar buttons call on click.
 */
package cn.com.gallaria.NewHealth.uilayer;

public interface TitleBarCallback {
	public void applyPushAnimation();

	public void onBackHook();
}
