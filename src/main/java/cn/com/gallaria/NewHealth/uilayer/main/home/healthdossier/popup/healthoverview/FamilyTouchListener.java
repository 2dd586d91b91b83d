/*
 * Hands intercepted touch events to the activity's searchDisease and returns its answer as the
 * interception result.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.MotionEvent;

import cn.com.gallaria.NewHealth.uilayer.widget.TouchInterceptor;

class FamilyTouchListener implements TouchInterceptor {

    final AddFamilyActivity activity;

    FamilyTouchListener(AddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onIntercept(MotionEvent ev) {
        return activity.searchDisease(ev);
    }
}
