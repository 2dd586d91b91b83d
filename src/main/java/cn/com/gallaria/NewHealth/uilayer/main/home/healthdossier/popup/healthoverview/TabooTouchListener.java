/*
 * Touch interceptor that delegates to AddTabooActivity.triggerSearch and returns its boolean
 * result unchanged.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.MotionEvent;

import cn.com.gallaria.NewHealth.uilayer.widget.TouchInterceptor;

class TabooTouchListener implements TouchInterceptor {
    private final AddTabooActivity activity;

    TabooTouchListener(AddTabooActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onIntercept(MotionEvent event) {
        return activity.triggerSearch(event);
    }

}
