/*
 * Closes an AppAlertDialog's underlying dialog when a CountDownTimer expires; ticks do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.os.CountDownTimer;

class CountdownDismissTimer extends CountDownTimer {
	final AppAlertDialog dialog;

	CountdownDismissTimer(AppAlertDialog appAlertDialog,
			long millisInFuture, long countdownInterval) {
		// CountDownTimer takes both the total and the interval in milliseconds.
		super(millisInFuture, countdownInterval);
		dialog = appAlertDialog;
	}

	@Override
	public void onFinish() {
		if (dialog.dialog != null) {
			dialog.dialog.dismiss();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
