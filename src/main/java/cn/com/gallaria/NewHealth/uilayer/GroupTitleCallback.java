/*
 * Callbacks that the group title bar's three buttons call on click.
 */
package cn.com.gallaria.NewHealth.uilayer;

public interface GroupTitleCallback {
	public void applyPushAnimation();

	public void onBackHook();
}
