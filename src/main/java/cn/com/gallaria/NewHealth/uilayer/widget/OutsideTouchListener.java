/*
 * Touch handler for the trend popup's root view: when a finger lifts above the top edge of the
 * trend_head child, it dismisses the TrendPopupWindow, so a tap outside the content closes it.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

/**
 * @hide
 */
class OutsideTouchListener implements View.OnTouchListener {

    final TrendPopupWindow popup;
    final View trendView;

    OutsideTouchListener(TrendPopupWindow trendPopupWindow, View trendView) {
        this.popup = trendPopupWindow;
        this.trendView = trendView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int top = this.trendView.findViewById(R.id.trend_head).getTop();

        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
            	this.popup.dismiss();
            }
        }
        // Returning true consumes every event on the root view, including presses and moves that
        // never dismiss.
        return true;
    }
}
