/*
 * On click, asks the activity for a date picker bound to its todayText view and shows it, so the
 * chosen date is written into that view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class BloodPressFirstClickListener implements View.OnClickListener {
    final BloodPressPopupActivity activity;

    BloodPressFirstClickListener(BloodPressPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker(activity.todayText).show();
    }
}
