/*
 * Closes the dialog it was given when the clicked view fires; the activity and dialog are both
 * fixed at construction.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

/**
 * Closes the notice dialog of the third tab.
 */
class ConfirmClickListener implements View.OnClickListener {

	final MainActivity activity;
	final AppAlertDialog dialog;

	ConfirmClickListener(MainActivity activity, AppAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Only dismisses the dialog; no other step follows the click.
		dialog.dismiss();
	}
}
