/*
 * On click, submits the hazardous-environment form only when the activity's onUnlocked check
 * returns true; otherwise the click does nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;

class HazardousSubmitClickListener implements View.OnClickListener {

    final AddHazardousEnvironmentActivity activity;

    HazardousSubmitClickListener(AddHazardousEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.onUnlocked()) {
            activity.submit();
        }
    }
}
