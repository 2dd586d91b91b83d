/*
 * Carries the last drawn curve point (pixel position and date) between chart drawing steps; reset
 * clears it.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import java.util.Date;

/**
 * 对象用于状态管理对象
 * 
 */
public class PlotState {
	int lastX;
	int lastY;
	int extra;
	Date lastDate;

	// 重新安排状态信息
	public void reset() {
		lastX = 0;
		lastY = 0;
		extra = 0;
		lastDate = null;
	}
}
