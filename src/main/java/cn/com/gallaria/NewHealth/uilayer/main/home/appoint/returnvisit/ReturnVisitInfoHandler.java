/*
 * Runs the once-a-second countdown for ReturnVisitInfoActivity. Each what-1 message takes 1000 ms
 * off remainingMillis and shows the formatted rest. It queues the next tick until the value
 * reaches zero or below, then shows the expired text.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class ReturnVisitInfoHandler extends Handler {

	final ReturnVisitInfoActivity activity;

	ReturnVisitInfoHandler(ReturnVisitInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// For example, with 2000 ms left the first tick shows 0:00:01. The second reaches 0
			// and switches to the expired text.
			activity.remainingMillis = activity.remainingMillis - 1000;
			activity.countdownView.setText(activity.formatRemainingTime());
			// 若毫秒数大于零，则在1秒后延缓执行
			if (activity.remainingMillis > 0) {
				Message msgCD = activity.handler.obtainMessage(1);
				activity.handler.sendMessageDelayed(msgCD, 1000);
			} else {
				// 倒计时结束，显示方案已过期
				activity.countdownView.setText("方案已过期");
				activity.expiredHintView.setVisibility(View.GONE);
				activity.countdownView.setTextColor(activity.getResources().getColor(R.color.red_f3b30));

			}
			break;
		}
		super.handleMessage(msg);
	}
}
