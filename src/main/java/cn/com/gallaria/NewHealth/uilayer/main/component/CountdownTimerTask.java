/*
 * On each timer tick, posts a RegisterCountdownTick to the register activity's handler, so the
 * countdown update runs on that handler's thread.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.view.View;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
	final RegisterClickListener owner;
	final View view;

	CountdownTimerTask(RegisterClickListener owner, View view) {

		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		owner.activity.handler.post(new RegisterCountdownTick(this));
	}
}
