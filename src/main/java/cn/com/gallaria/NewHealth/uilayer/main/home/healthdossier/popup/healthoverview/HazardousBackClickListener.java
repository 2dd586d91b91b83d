/*
 * Finishes the AddHazardousEnvironmentActivity on click, leaving the screen without submitting
 * anything.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;

class HazardousBackClickListener implements View.OnClickListener {

    final AddHazardousEnvironmentActivity activity;

    HazardousBackClickListener(AddHazardousEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 关闭当前页面
        activity.finish();
    }
}
