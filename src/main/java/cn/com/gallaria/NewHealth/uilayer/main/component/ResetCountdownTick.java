/*
 * One countdown step: shows countdownSeconds on the held view and decrements it, or once it drops
 * below zero cancels the activity's timer and calls resetGetCodeButton.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.widget.TextView;

class ResetCountdownTick implements Runnable {
	final CountdownTask holder;

	ResetCountdownTick(CountdownTask parent) {
		this.holder = parent;
	}

	@Override
	public void run() {
		if (holder.parent.activity.countdownSeconds < 0) {
			holder.parent.activity.timer.cancel();
			holder.parent.activity.resetGetCodeButton();
		} else {
			((TextView) holder.view).setText(" " + holder.parent.activity.countdownSeconds + " 秒后重新获取");
			holder.parent.activity.countdownSeconds--;
		}
	}
}
