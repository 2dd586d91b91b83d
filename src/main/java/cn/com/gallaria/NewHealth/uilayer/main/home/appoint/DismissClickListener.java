/*
 * Button handler that only dismisses the given AppAlertDialog; it holds a reference to an
 * AppointAddEditActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DismissClickListener implements View.OnClickListener {
	final AppointAddEditActivity activity;
	final AppAlertDialog dialog;

	DismissClickListener(AppointAddEditActivity activity, AppAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
