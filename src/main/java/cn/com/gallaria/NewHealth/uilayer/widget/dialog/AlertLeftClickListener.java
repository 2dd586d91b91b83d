/*
 * Default left-button handler that just dismisses its AppAlertDialog; setLeftClickListener or
 * setLeftButton replace it.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;

class AlertLeftClickListener implements android.view.View.OnClickListener {
	final AppAlertDialog dialog;

	AlertLeftClickListener(AppAlertDialog appAlertDialog) {
		dialog = appAlertDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
