/*
 * Fires on the Timer's background thread and only posts an EmailCountdownRunnable to the
 * activity's handler. The button text and the shared timerSeconds counter are therefore changed on
 * the handler's thread, not the timer thread.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;

import java.util.TimerTask;

/**
 * 获取邮箱验证码定时器
 */
class EmailCountdownTimerTask extends TimerTask {

    final AccountSafeEmailClickListener clickListener;
    final View view;

    EmailCountdownTimerTask(AccountSafeEmailClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void run() {
        clickListener.activity.handler.post(new EmailCountdownRunnable(this));
    }
}
