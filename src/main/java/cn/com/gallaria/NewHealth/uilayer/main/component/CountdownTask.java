/*
 * A TimerTask for the verification-code countdown that does no UI work itself. On each run it
 * posts a new ResetCountdownTick to the find-password screen's handler, so each tick's work runs
 * on that handler's thread and not on the Timer thread.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.view.View;

import java.util.TimerTask;

/**
 * 获取验证码倒计时任务.
 */
class CountdownTask extends TimerTask {
    /**
     * PasswordFindClickListener
     */
    final PasswordFindClickListener parent;
    /**
     * 点击按钮获取的view
     */
    final View view;

    /**
     * 构造方法.
     *
     * @param parent 点击事件监听器
     * @param view 点击按钮
     */
    CountdownTask(PasswordFindClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        parent.activity.handler.post(new ResetCountdownTick(this));
    }
}
