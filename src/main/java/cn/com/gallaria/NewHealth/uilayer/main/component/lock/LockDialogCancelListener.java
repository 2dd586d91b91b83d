/*
 * Handles the cancel button of the forgot-pattern dialog: it only dismisses the dialog, leaving
 * the lock screen, its attempt count and the stored pattern unchanged.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.lock;

import android.view.View;
import android.view.View.OnClickListener;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class LockDialogCancelListener implements OnClickListener {
	
	final LockActivity activity;
	final AppAlertDialog dialog;
	
	LockDialogCancelListener(LockActivity activity,AppAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
