/*
 * Forwards each intercepted touch event to the activity's handleFocusTouch and returns its answer
 * unchanged, so the activity decides the result.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.MotionEvent;

import cn.com.gallaria.NewHealth.uilayer.widget.TouchInterceptor;

class PreventContactTouchListener implements TouchInterceptor {
	final AddPreventContactActivity activity;

	PreventContactTouchListener(AddPreventContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onIntercept(MotionEvent event) {
		return activity.handleFocusTouch(event);
	}
}
