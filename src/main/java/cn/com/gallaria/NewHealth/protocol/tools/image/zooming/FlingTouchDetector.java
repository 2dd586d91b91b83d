/*
 * Turns single-pointer touch events into drag deltas and fling velocities, reported to the
 * OnGestureListener inherited from TouchGestureDetector. A drag starts only once the finger has
 * moved past the system touch slop. After that, each move reports its offset from the last
 * reported point and feeds a VelocityTracker. On release, the tracker's speed decides whether a
 * fling is reported. Subclasses choose which pointer is read by overriding getActiveX and
 * getActiveY.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class FlingTouchDetector extends TouchGestureDetector {

	
	/**
	 * Scaled to screen density by ViewConfiguration, in pixels per second; on release it is
	 * compared with the larger of the two velocity components.
	 */
	final float minimumFlingVelocity;
	final float touchSlop;
	
	private VelocityTracker velocityTracker;
	private boolean isDragging;
	
	/**
	 * Last point reported to onDrag; before dragging starts it stays at the down position, so the
	 * slop test measures total distance from touch-down.
	 */
	float lastX;
	float lastY;
	
	
	public FlingTouchDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	
	@Override
	public boolean isScaling() {
		return false;
	}


	@SuppressLint("FloatMath")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The raw action is compared without masking, so pointer down/up actions carrying an index
		// bit match no case and are only consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			
			lastX = getActiveX(event);
			lastY = getActiveY(event);
			isDragging = false;
			break;
		}
		
		case MotionEvent.ACTION_MOVE: {
			final float x = getActiveX(event);
			final float y = getActiveY(event);
			final float dx = x - lastX;
			final float dy = y - lastY;
			
			
			if (!isDragging) {
				// Example: with a slop of 24, a move of dx=15, dy=20 gives a distance of 25, which
				// starts the drag and reports (15, 20) in the same event.
				isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}
			
			if (isDragging) {
				// Relies on listener having been assigned, as TouchGestureDetector.create does,
				// before events arrive.
				listener.onDrag(dx, dy);
				
				lastX = x;
				lastY = y;
				
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
			}
			break;
		}
		
		case MotionEvent.ACTION_CANCEL: {
			 if (velocityTracker != null) {
				 velocityTracker.recycle();
				 velocityTracker = null;
			 }
			break;
		}
		
		case MotionEvent.ACTION_UP: {
			if (isDragging) {
				if (velocityTracker != null) {
					lastX = getActiveX(event);
					lastY = getActiveY(event);
					
					velocityTracker.addMovement(event);
					// 1000 makes the velocities pixels per second, the same unit as
					// minimumFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);
					
					final float vX = velocityTracker.getXVelocity();
					final float vY = velocityTracker.getYVelocity();
					
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
						// The start point is the release position, and both velocities are passed
						// negated.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}
			
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
			
		}
		
		// Every event is consumed, including ones no case handles.
		return true;
	}
	
	
	float getActiveX(MotionEvent event) {
		return event.getX();
	}
	
	float getActiveY(MotionEvent event) {
		return event.getY();
	}
}
