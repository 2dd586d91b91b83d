/*
 * Click listener that closes the given AppAlertDialog and then finishes the StartAssessActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DialogExitClickListener implements View.OnClickListener {
	final StartAssessActivity activity;
	final AppAlertDialog dialog;

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before finishing so it is not left attached to a window that is
		// going away.
		dialog.dismiss();
		activity.finish();
		// No enter animation; the closing screen slides out to the bottom.
		activity.overridePendingTransition(0, R.anim.push_bottom_out);
	}

	DialogExitClickListener(StartAssessActivity activity, AppAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
