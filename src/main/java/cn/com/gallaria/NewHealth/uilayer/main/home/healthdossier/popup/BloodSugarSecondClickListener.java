/*
 * On click, asks the activity for a time picker bound to its timeText view and shows it, so the
 * chosen time is written into that view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class BloodSugarSecondClickListener implements View.OnClickListener {
    final BloodSugerPopupActivity activity;

    BloodSugarSecondClickListener(BloodSugerPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createTimePicker(activity.timeText).show();
    }
}
