/*
 * ListView with an elastic overscroll. Dragging past the first or last row shifts the content by
 * half the drag using scrollTo. On release, run animates the content back to zero.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SubGroupListView extends ListView implements Runnable {
	/**
	 * Y of the gesture's down event. A value of 0 means no gesture is being tracked.
	 */
	private float startY = 0;
	private int offset = 0;
	private int step = 10;
	private boolean isSpringBack = false;

	
	public SubGroupListView(Context context) {
		super(context);
	}

	public SubGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SubGroupListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean ischecked = true;
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			if (startY == 0 && offset == 0) {
				startY = ev.getY();
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (startY != 0) {
				offset = (int) (startY - ev.getY());

				// Only overscroll counts here: pulling down with the first row flush at the top,
				// or pushing up with the last row visible. Any other move clears offset and
				// scrolls normally.
				if (offset < 0 && getFirstVisiblePosition() == 0
						&& (getChildCount() == 0 || getChildAt(0).getTop() == 0)
						|| offset > 0
						&& getLastVisiblePosition() == getCount() - 1) {
					offset = offset / 2;
					scrollTo(0, offset);
					return true;
				}
			}
			offset = 0;
			break;
		}
		// Releasing after an overscroll posts run to spring the content back.
		case MotionEvent.ACTION_UP: {
			if (offset != 0) {
				step = 1;
				isSpringBack = offset >= 0;
				post(this);
				return true;
			} else {
				startY = 0;
				offset = 0;
			}
			break;
		}
		}
		ischecked = super.onTouchEvent(ev);
		return ischecked;
	}


	/**
	 * Each pass moves offset toward zero by a step that grows by one pixel every 10 ms, and stops
	 * once offset crosses zero. Example: an offset of 20 goes to 19, 17, 14, 10, 5 and -1, then
	 * resets to 0.
	 */
	public void run() {

		offset += (offset > 0 ? -step : step);	
		scrollTo(0, offset);	

		if (isSpringBack && offset <= 0 || !isSpringBack && offset >= 0) {
			scrollTo(0, 0);		
			startY = offset = 0;			
		} else {
			step++;
			postDelayed(this, 10);
		}
	}

}
