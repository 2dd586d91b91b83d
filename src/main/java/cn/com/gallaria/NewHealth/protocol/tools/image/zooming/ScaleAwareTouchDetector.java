/*
 * Adds pinch detection on top of multi-pointer drag and fling. Each event goes first to a
 * ScaleGestureDetector and then to the inherited handling, and isScaling reports whether a pinch
 * is in progress.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ScaleAwareTouchDetector extends MultiPointerTouchDetector {
	
	/**
	 * This initializer runs after super(context) returns but before the constructor body, so the
	 * detector built below gets a non-null listener.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureListener(this);
	
	private final ScaleGestureDetector scaleDetector;

	
	public ScaleAwareTouchDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}
	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		
		return super.onTouchEvent(event);
	}
}
