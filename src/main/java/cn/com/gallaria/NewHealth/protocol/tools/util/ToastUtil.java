/*
 * Shows a text toast; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package cn.com.gallaria.NewHealth.protocol.tools.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description: 提示信息
 */
public class ToastUtil {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
