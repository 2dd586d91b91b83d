package cn.com.gallaria.NewHealth.uilayer;

/**
 * Title bar callback of BaseTabActivity: the left button triggers onLeftClick, the right text
 * button triggers onRightButtonClick.
 */
public interface TitleBarCallback2 {
	public void onLeftClick();

	public void onRightButtonClick();
}
