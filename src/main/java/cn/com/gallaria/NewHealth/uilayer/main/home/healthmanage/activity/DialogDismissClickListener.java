/*
 * Click listener that only dismisses the given AppAlertDialog; the StartAssessActivity it was
 * created with stays open.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DialogDismissClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	final StartAssessActivity activity;
	final AppAlertDialog dialog;

	DialogDismissClickListener(StartAssessActivity activity, AppAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
