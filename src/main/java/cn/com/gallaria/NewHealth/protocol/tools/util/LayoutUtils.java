/*
 * Builds layout parameters for frame, linear and list containers, and inflates a layout as a
 * LinearLayout carrying given parameters. It also computes a text baseline for drawing and the
 * status bar height for positioning.
 */
package cn.com.gallaria.NewHealth.protocol.tools.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * @Description: 布局参数与文字绘制位置
 */
public class LayoutUtils {

	public static FrameLayout.LayoutParams createLayoutParams(int width, int height, int left, int top,
			int right, int bottom, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
		params.setMargins(left, top, right, bottom);
		return params;
	}

	public static LinearLayout.LayoutParams linearParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public static LinearLayout.LayoutParams linearParamsWithMargins(int width, int height, int left,
			int top, int right, int bottom, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(left, top, right, bottom);
		// Sets where the child sits inside its LinearLayout (layout_gravity), not the gravity of
		// the child's own content.
		params.gravity = gravity;
		return params;
	}

	public static AbsListView.LayoutParams createAbsLayoutParams(int width, int height) {
		return new AbsListView.LayoutParams(width, height);
	}

	public static LinearLayout inflateLinearLayout(Context context, ViewGroup.LayoutParams params, int layoutId) {
		// Inflating with a null parent drops the root's XML layout attributes, so the params
		// passed in take their place; the cast fails unless the root is a LinearLayout.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null);
		layout.setLayoutParams(params);
		return layout;
	}

	/**
	 * The baseline that centres text of these metrics vertically in the rect.
	 */
	public static float getTextBaseline(Rect rect, FontMetrics metrics) {
		// FontMetrics top and bottom are offsets from the baseline, with top negative, so this
		// puts the text's middle at the rect centre: rect top 0, height 100, top -30, bottom 10
		// gives 0 + (100 - 10 + 30) / 2 = 60.
		return rect.top + (rect.height() - metrics.bottom - metrics.top) / 2f;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible display frame begins below the status bar, so its top offset is taken as the
		// bar's height.
		return frame.top;
	}
}
