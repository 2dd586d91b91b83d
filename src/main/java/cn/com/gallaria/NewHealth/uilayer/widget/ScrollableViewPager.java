/*
 * ViewPager that ignores touch paging until setScrollable(true) is called; it starts locked.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {
	//是否允许滑动
	private boolean scrollable=false;
	
	public ScrollableViewPager(Context context) {
		super(context);
	}

	public ScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * While the pager is locked, returning false here and in onTouchEvent leaves each touch to the
	 * pages and parents, so a drag never changes the page.
	 */
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		if (!scrollable) {
			return false;
		} else {
			return super.onInterceptTouchEvent(paramMotionEvent);
		}
	}
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		if (!scrollable) {
			return false;
		} else {
			return super.onTouchEvent(paramMotionEvent);
		}
	}
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
	

}
