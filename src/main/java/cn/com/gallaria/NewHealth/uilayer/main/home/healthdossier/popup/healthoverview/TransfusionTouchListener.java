/*
 * Touch interceptor that delegates to AddTransfusionActivity.handleTouch and returns its boolean
 * result unchanged.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.MotionEvent;

import cn.com.gallaria.NewHealth.uilayer.widget.TouchInterceptor;

class TransfusionTouchListener implements TouchInterceptor {
    private final AddTransfusionActivity activity;

    TransfusionTouchListener(AddTransfusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onIntercept(MotionEvent event) {
        return activity.handleTouch(event);
    }

}
