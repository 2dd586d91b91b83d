/*
 * Enum of data-point marker styles, each holding an int code; only CICLE exists.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

/**
 * 由坐标图界面至处理不同的数据点显示
 */
public enum CircleStyle {
	CICLE(0);
	int value;

	CircleStyle(int value) {
		this.value = value;
	}
}
