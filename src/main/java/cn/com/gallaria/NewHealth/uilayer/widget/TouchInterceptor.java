/*
 * Single-method hook that answers true or false for a given MotionEvent.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.MotionEvent;

/**
 * 触屏事件拦截
 * @hide
 */
public interface TouchInterceptor {

	public boolean onIntercept(MotionEvent ev);
}
