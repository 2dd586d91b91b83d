/*
 * Button handler that only dismisses the given AppAlertDialog;
 * AppointRecordActivity.showMessageDialog uses it for dialogs that need no confirmation.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DialogCancelListener implements View.OnClickListener {
	final AppointRecordActivity activity;
	final AppAlertDialog dialog;

	DialogCancelListener(AppointRecordActivity activity, AppAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
