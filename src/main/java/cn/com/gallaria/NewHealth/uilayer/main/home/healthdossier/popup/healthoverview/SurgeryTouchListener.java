/*
 * Touch interceptor that delegates to AddSurgeryActivity.triggerSearch and returns its boolean
 * result unchanged.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.MotionEvent;

import cn.com.gallaria.NewHealth.uilayer.widget.TouchInterceptor;

class SurgeryTouchListener implements TouchInterceptor {
    private final AddSurgeryActivity activity;

    SurgeryTouchListener(AddSurgeryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onIntercept(MotionEvent event) {
        return activity.triggerSearch(event);
    }
}
