/*
 * On click, asks the AddBearActivity to validateInput and calls submit only when that returns
 * true; otherwise the click does nothing further.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;

class BearSaveListener implements View.OnClickListener {
    private final AddBearActivity activity;

    BearSaveListener(AddBearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.validateInput()) {
            activity.submit();
        }
    }
}
