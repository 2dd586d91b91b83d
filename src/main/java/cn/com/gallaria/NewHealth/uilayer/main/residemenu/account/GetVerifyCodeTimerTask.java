/*
 * Each Timer tick posts a VerifyCodeCountdownRunnable to the activity's handler, so the button
 * update and the countdown decrement run on the handler's thread instead of the timer thread.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.widget.TextView;

import java.util.TimerTask;

/**
 * 获取短信验证码定时器任务
 */
class GetVerifyCodeTimerTask extends TimerTask {

    final AccountSafeChangeActivity activity;
    final TextView view;

    GetVerifyCodeTimerTask(AccountSafeChangeActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.handler.post(new VerifyCodeCountdownRunnable(this));
    }
}
