/*
 * Closes the result dialog it was built with when that dialog's button is clicked;
 * showResultDialog creates one listener per dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DialogDismissListener implements View.OnClickListener {
    final SafetyAnalysisCallback callback;
    final AppAlertDialog dialog;

    DialogDismissListener(SafetyAnalysisCallback safetyanalysiscallback, AppAlertDialog appalertdialog) {
        callback = safetyanalysiscallback;
        dialog = appalertdialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
