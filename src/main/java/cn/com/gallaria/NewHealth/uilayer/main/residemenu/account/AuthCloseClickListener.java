/*
 * Dismisses activity.tipDialog and then finishes the activity, whatever view was clicked.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;

class AuthCloseClickListener implements View.OnClickListener {

    final MySpaceAuthActivity activity;

    AuthCloseClickListener(MySpaceAuthActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.tipDialog.dismiss();
        activity.finish();
    }

}
