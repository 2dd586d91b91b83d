/*
 * Performs one SMS countdown step. While countdown is zero or more, it writes the remaining
 * seconds on the button and decrements the count. When the count goes negative, it cancels
 * countdownTimer and calls resetVerifyButton.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

/**
 * 验证码计时任务
 */
class VerifyCodeCountdownRunnable implements Runnable {

    final GetVerifyCodeTimerTask task;

    VerifyCodeCountdownRunnable(GetVerifyCodeTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.countdown < 0) {
            task.activity.countdownTimer.cancel();
            task.activity.resetVerifyButton();
        } else {
            task.view.setText(" " + task.activity.countdown + " 秒后重新获取");
            task.activity.countdown--;
        }
    }
}
