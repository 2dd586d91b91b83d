/*
 * Routes a drag to a child view registered for the drag's direction. Once a move passes the touch
 * slop, the registered views for its dominant axis are searched, and the first one under the
 * finger that consumes the move becomes touchTarget. From then on, dispatchTouchEvent gives it
 * every event directly until up or cancel, bypassing normal dispatch; onInterceptTouchEvent only
 * watches and never claims the gesture itself.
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

public class InterceptFragment extends FrameLayout {
    public List registeredViews;
    public Map viewPriorities;
    public View touchTarget;
    private int touchSlop;
    /**
     * Down position in this layout's coordinates, used only for the distance test; hit tests use
     * raw screen coordinates instead.
     */
    private float downX, downY;

    public InterceptFragment(Context context) {
        super(context);
        init(context);
    }

    public InterceptFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InterceptFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private View findTouchedView(MotionEvent event, int slideOrientation) {
        // Views are checked in registration order, and the first match wins.
        for (Object item : registeredViews) {
            View v = (View) item;
            // Each candidate under the finger with the right orientation receives the move while
            // it is tested, even when it declines and the search goes on.
            if (isPointInView(event, v) && (int) viewPriorities.get(v) == slideOrientation && v.dispatchTouchEvent(event))
                return v;
        }
        return null;
    }

    private void init(Context context) {
        registeredViews = new ArrayList();
        viewPriorities = new HashMap();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean isPointInView(MotionEvent event, View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        if (x >= location[0] && x <= location[0] + v.getWidth() && y >= location[1] && y <= location[1] + v.getHeight())
            return true;
        else
            return false;
    }

    /**
     * Registering a view twice lists it twice, and the map keeps only the last orientation.
     */
    public void registerView(int slideOrientation, View v) {
        registeredViews.add(v);
        viewPriorities.put(v, slideOrientation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchTarget != null) {
            if (touchTarget.dispatchTouchEvent(event)) {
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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Example: a down at (100, 100) and a move to (130, 110) give dx 30 and dy 10; if
                // the slop is 24, the horizontal branch runs.
                int dx = Math.abs((int) (downX - x));
                int dy = Math.abs((int) (downY - y));

                // 1: 横向滑动的视图, 2: 纵向滑动的视图
                if (dx > touchSlop && dx > dy) {
                    // Reached only while no target is consuming events, and it can reset
                    // touchTarget to null when nothing matches; equal dx and dy choose neither
                    // branch.
                    touchTarget = findTouchedView(event, 1);
                } else if (dy > touchSlop && dy > dx) {
                    touchTarget = findTouchedView(event, 2);
                }

                break;
        }
        // Never intercepting keeps the children receiving events through normal dispatch.
        return false;
    }
}
