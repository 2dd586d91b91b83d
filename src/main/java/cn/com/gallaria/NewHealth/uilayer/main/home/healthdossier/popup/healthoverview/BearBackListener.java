/*
 * Click listener that closes the AddBearActivity it was built with by calling finish, whatever
 * view was clicked.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;

class BearBackListener implements View.OnClickListener {
    private final AddBearActivity activity;

    BearBackListener(AddBearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
