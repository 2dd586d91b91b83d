/*
 * A single chart sample: a timestamp and the float value plotted for it.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import java.util.Date;

public class TimePoint {
	/**
	 * 时间
	 */
	public Date date;

	/**
	 * 值域
	 */
	public float value;

}
