/*
 * Closes the weight popup when the view is clicked, by calling finish on the owning activity,
 * which runs that activity's own finish steps.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class WeightCloseClickListener implements View.OnClickListener {
    final WeightPopupActivity activity;

    WeightCloseClickListener(WeightPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
