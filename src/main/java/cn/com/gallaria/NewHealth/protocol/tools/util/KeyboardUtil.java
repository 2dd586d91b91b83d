/*
 * Hides the soft keyboard, either for the view holding focus in an activity or for a given view's
 * window.
 */
package cn.com.gallaria.NewHealth.protocol.tools.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * @Description: 隐藏软键盘
 */
public class KeyboardUtil {

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null) {
			hideKeyboard(activity, focus);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
