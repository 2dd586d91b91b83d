/*
 * Extends the fling detector so that drags follow one tracked pointer among several. Each event
 * updates the active pointer id, and when the active pointer lifts, tracking hands off to a
 * remaining one. The id is then resolved to an index before the inherited drag and fling logic
 * reads coordinates through getActiveX and getActiveY.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiPointerTouchDetector extends FlingTouchDetector {
	
	private static final int INVALID_POINTER_ID = -1;

	private int activePointerId = INVALID_POINTER_ID;
	private int activePointerIndex = 0;

	public MultiPointerTouchDetector(Context context) {
		super(context);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activePointerId = INVALID_POINTER_ID;
			break;
		
		case MotionEvent.ACTION_POINTER_UP: {
			// Index of the pointer that is leaving, taken from the action's index bits.
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = ev.getPointerId(pointerIndex);
			
			if (pointerId == activePointerId) {
				// The active pointer went up; continue with the other one
				final int newPointerIndex = (pointerIndex == 0 ? 1 : 0);
				
				// The lifting pointer is still present in this event, so index 0 or 1 is valid;
				// lastX/lastY move to the new pointer so the next drag delta does not jump between
				// fingers.
				activePointerId = ev.getPointerId(newPointerIndex);
				lastX = ev.getX(newPointerIndex);
				lastY = ev.getY(newPointerIndex);
			}
			break;
		}
		
		}
		
		// Resolved before super.onTouchEvent so the inherited code reads the right pointer; with
		// no active id, the first pointer's id is looked up instead.
		activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);

		return super.onTouchEvent(ev);
	}

	@Override
	float getActiveX(MotionEvent event) {
		// An index that is not valid for this event makes getX(int) throw, and the catch falls
		// back to the first pointer's coordinate.
		try {
			return event.getX(activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}
			
	@Override
	float getActiveY(MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}
}
