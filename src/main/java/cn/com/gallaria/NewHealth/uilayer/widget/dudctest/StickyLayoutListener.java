package cn.com.gallaria.NewHealth.uilayer.widget.dudctest;

import android.view.MotionEvent;

/**
 * Callbacks of a StickyLayout.
 */
public interface StickyLayoutListener {
	/**
	 * Asked on a downward drag while the header is (partly) collapsed: true lets the StickyLayout
	 * take the touch and open the header, false leaves it to the content (for example a ScrollView
	 * that is not at its top).
	 */
	boolean onGiveUpTouchEvent(MotionEvent event);

	/**
	 * Told when a drag of the header ends, with how far the header is collapsed (0 = fully open,
	 * the original header height = fully closed).
	 */
	int onHeaderScroll(int currentY);
}
