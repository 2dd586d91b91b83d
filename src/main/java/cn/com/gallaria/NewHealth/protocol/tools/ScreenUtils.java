/*
 * Returns the display's width and height in pixels from the context's resource display metrics.
 */
package cn.com.gallaria.NewHealth.protocol.tools;

import android.content.Context;

/**
 * @Description: 屏幕尺寸
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
