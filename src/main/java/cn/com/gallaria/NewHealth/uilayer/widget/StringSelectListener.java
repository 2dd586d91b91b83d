/*
 * Receives a chosen string; WheelPopupWindow passes its selection with the unit appended.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

/**
 * 文本选择
 * @hide
 */
public interface StringSelectListener {
	
	public void onSelected(String value);
}
