/*
 * Handles the confirm button of the forgot-pattern dialog: it calls the lock screen's jumpToLogin,
 * which opens login, clears the stored password and pattern and finishes, then dismisses the
 * dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.lock;

import android.view.View;
import android.view.View.OnClickListener;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class LockDialogConfirmListener implements OnClickListener {
	
	final LockActivity activity;
	final AppAlertDialog dialog;
	
	LockDialogConfirmListener(LockActivity activity,AppAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dismiss still runs after this call because the activity's finish() only schedules
		// its teardown.
		activity.jumpToLogin();
		dialog.dismiss();
	}

}
