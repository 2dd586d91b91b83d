/*
 * Runs one countdown step on the activity's handler. While timerSeconds is zero or more, it shows
 * the remaining seconds on the tapped button and decrements the count. Once the count is negative,
 * it cancels countdownTimer and restores the button through resetVerifyButton.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.widget.TextView;

/**
 * 邮箱验证码计时器
 */
class EmailCountdownRunnable implements Runnable {

    final EmailCountdownTimerTask task;

    EmailCountdownRunnable(EmailCountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.clickListener.activity.timerSeconds < 0) {
            task.clickListener.activity.countdownTimer.cancel();
            task.clickListener.activity.resetVerifyButton();
        } else {
            ((TextView) task.view).setText(" " + task.clickListener.activity.timerSeconds + " 秒后重新获取");
            task.clickListener.activity.timerSeconds--;
        }
    }
}
