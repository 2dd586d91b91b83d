/*
 * On click, asks the activity for a time picker bound to its timeTextView and shows it, so the
 * chosen time is written into that view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class BloodPressSecondClickListener implements View.OnClickListener {
    final BloodPressPopupActivity activity;

    BloodPressSecondClickListener(BloodPressPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePicker(activity.timeTextView).show();
    }
}
