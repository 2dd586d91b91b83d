package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.widget.TextView;

class ResetCountdownTick implements Runnable {
	final CountdownTask holder;

	ResetCountdownTick(CountdownTask parent) {
		this.holder = parent;
	}

	@Override
	public void run() {
		if (holder.parent.activity.mode < 0) {
			holder.parent.activity.timer.cancel();
			holder.parent.activity.resetVerifyButton();
		} else {
			((TextView) holder.view).setText(" " + holder.parent.activity.mode + " 秒后重新获取");
			holder.parent.activity.mode--;
		}
	}
}
