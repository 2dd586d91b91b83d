/*
 * One countdown step: shows mode's seconds on the tapped view and decrements it, or once mode is
 * below zero cancels the timer and resets the button.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.widget.TextView;

class RegisterCountdownTick implements Runnable {
	final CountdownTimerTask task;

	RegisterCountdownTick(CountdownTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.owner.activity.mode < 0) {
			task.owner.activity.timer.cancel();
			task.owner.activity.resetVerifyButton();
		} else {
			((TextView) task.view).setText(" "
					+ task.owner.activity.mode + " 秒后重新获取");
			task.owner.activity.mode--;
		}
	}
}
