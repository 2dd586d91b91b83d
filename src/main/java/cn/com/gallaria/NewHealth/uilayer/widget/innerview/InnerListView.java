package cn.com.gallaria.NewHealth.uilayer.widget.innerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A ListView that scrolls by itself inside a ScrollView: while a finger is on the list, the parent
 * ScrollView set with setParentScrollView does not take the touch.
 */
public class InnerListView extends ListView {
	private ScrollView parentScrollView;

	public InnerListView(Context context) {
		super(context);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			int action = ev.getActionMasked();
			parentScrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
