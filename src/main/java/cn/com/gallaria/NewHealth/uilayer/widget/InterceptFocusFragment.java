/*
 * FrameLayout that lets the TouchChageEditeView given to setForceView decide whether this layout
 * takes over a touch. While that view has focus and a touch lands outside it, its notifyTouch
 * result is returned from onInterceptTouchEvent. Separately, when touchTarget is set from outside,
 * dispatchTouchEvent sends each event straight to it and falls back to normal dispatch only when
 * the target declines.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 焦点事件拦截类
 */
public class InterceptFocusFragment extends FrameLayout {
    public List registeredViews;
    public Map viewPriorities;
    public View touchTarget;
    private int touchSlop;
    private TouchChageEditeView forceView;

    public InterceptFocusFragment(Context context) {
        super(context);
        init(context);
    }

    public InterceptFocusFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InterceptFocusFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        registeredViews = new ArrayList();
        viewPriorities = new HashMap();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box, edges included: a 50×40 view
     * at (100, 200) matches x from 100 to 150 and y from 200 to 240.
     */
    public boolean isPointInView(MotionEvent event, View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        if (x >= location[0] && x <= location[0] + v.getWidth() && y >= location[1] && y <= location[1] + v.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchTarget != null) {
            if (touchTarget.dispatchTouchEvent(event)) {
                // The target is dropped at the end of a gesture whether or not it consumed the
                // last event, so the next gesture starts with normal dispatch.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    touchTarget = null;
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                touchTarget = null;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    // 触摸点在强制焦点的输入框之外且该输入框持有焦点时，由其决定是否拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(forceView != null && !isPointInView(ev,forceView) && forceView.hasFocus()){
            // Returning true makes the framework send cancel to the child that held the touch and
            // deliver the rest of the gesture to this layout's onTouchEvent.
            return forceView.notifyTouch(ev);
        }
        return false;
    }

    /**
     *  强制焦点
     */
    public void setForceView(TouchChageEditeView mForceView){
        this.forceView = mForceView;
    }

}
