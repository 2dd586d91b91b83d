/*
 * EditText that holds an optional TouchInterceptor. Callers can ask it, through notifyTouch,
 * whether a motion event should be intercepted.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class TouchChageEditeView extends EditText {
	private TouchInterceptor touchChangeListener;
	public TouchChageEditeView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
	}

	public TouchChageEditeView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public TouchChageEditeView(Context paramContext) {
		super(paramContext);
		init(paramContext);
	}


	private void init(Context paramContext) {

	}

	/**
	 * Returns true only when an interceptor is set and its onIntercept returns true. With no
	 * interceptor set, it returns false.
	 */
	public boolean notifyTouch(MotionEvent paramMotionEvent) {
		boolean rst = false;
		if (touchChangeListener != null
				&& touchChangeListener.onIntercept(paramMotionEvent)) {
			rst = true;
		}
		return rst;
	}

	/**
	 * Replaces any earlier interceptor. Passing null makes notifyTouch return false.
	 */
	public void setTouchChangeListener(TouchInterceptor paramTouchChangeListener) {
		this.touchChangeListener = paramTouchChangeListener;
	}

}
