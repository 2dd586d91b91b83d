/*
 * Lets the records activity claim touch events. Each event offered to the interceptor goes to
 * searchDisease, and that boolean is returned unchanged, so the activity alone decides the answer.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.MotionEvent;

import cn.com.gallaria.NewHealth.uilayer.widget.TouchInterceptor;

class MedicalRecordsTouchListener implements TouchInterceptor {
    final MedicalRecordsPopupAddRecodActivity activity;

    MedicalRecordsTouchListener(MedicalRecordsPopupAddRecodActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onIntercept(MotionEvent ev) {
        return activity.searchDisease(ev);
    }
}
