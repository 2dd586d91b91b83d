/*
 * Base for the touch detectors. create picks a subclass by SDK level and installs the listener
 * that all subclasses report to.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchGestureDetector {
	
	OnGestureListener listener;

	
	public static TouchGestureDetector create(Context context, OnGestureListener listener) {
		TouchGestureDetector out;
		int version = Build.VERSION.SDK_INT;
		
		// Multi-pointer MotionEvent methods start at API 5 and ScaleGestureDetector at API 8; for
		// example, SDK 7 gets MultiPointerTouchDetector.
		if (version < 5) {
			out = new FlingTouchDetector(context);
		} else if (version < 8) {
			out = new MultiPointerTouchDetector(context);
		} else {
			out = new ScaleAwareTouchDetector(context);
		}
		
		// Assigned after construction, before the detector is returned to receive events.
		out.listener = listener;
		return out;
	}
	
	public abstract boolean onTouchEvent(MotionEvent event);
	
	public abstract boolean isScaling();
}
