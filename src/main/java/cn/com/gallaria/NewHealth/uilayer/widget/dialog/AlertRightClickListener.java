/*
 * Default right-button handler that just dismisses its AppAlertDialog until setRightButton
 * installs a different listener.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;

class AlertRightClickListener implements android.view.View.OnClickListener {
	final AppAlertDialog dialog;

	AlertRightClickListener(AppAlertDialog appAlertDialog) {
		dialog = appAlertDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
