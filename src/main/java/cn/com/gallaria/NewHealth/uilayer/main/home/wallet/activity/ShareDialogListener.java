/*
 * Click listener for the verification-code dialog of HealthyShareActivity: a click dismisses the
 * dialog, then finishes the activity with the same slide animation that its other exits use.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

final class ShareDialogListener implements View.OnClickListener {
    final HealthyShareActivity activity;
    final AppAlertDialog dialog;

    ShareDialogListener(HealthyShareActivity activity, AppAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The dialog is dismissed first so that it is no longer showing when the activity's window
        // goes away.
        dialog.dismiss();
        activity.finish();
        activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
    }
}
