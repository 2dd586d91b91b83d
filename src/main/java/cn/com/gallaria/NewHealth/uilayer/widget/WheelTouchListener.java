/*
 * Touch handler for the wheel popup's root view that dismisses the WheelPopupWindow when a finger
 * lifts above the top edge of the num_content child.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

/**
 * @hide
 */
class WheelTouchListener implements View.OnTouchListener {

    final WheelPopupWindow popup;
    final View contentView;

    WheelTouchListener(WheelPopupWindow wheelPopupWindow, View view) {
        this.popup = wheelPopupWindow;
        this.contentView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int top = this.contentView.findViewById(R.id.num_content).getTop();

        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
            	this.popup.dismiss();
            }
        }
        // Returning true consumes every touch on the root view, whether or not it dismisses.
        return true;
    }
}
