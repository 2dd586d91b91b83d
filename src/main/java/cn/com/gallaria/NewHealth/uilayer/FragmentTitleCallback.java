/*
 * Left and right title-bar click callbacks used by BaseTitleFragmentActivity.
 */
package cn.com.gallaria.NewHealth.uilayer;

public interface FragmentTitleCallback {
	public void onLeftClicked();
	public void onRightClicked();
}
