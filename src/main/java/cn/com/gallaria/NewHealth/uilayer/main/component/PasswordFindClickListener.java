/*
 * A click handler for the find-password screen's get-code button. Once the user name passes its
 * check, it disables and greys the button and restarts a one-second countdown from 60. It then
 * posts the send-code request with the text of the phone box.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import java.util.Timer;

/**
 * 登录界面找回密码点击事件.
 */
class PasswordFindClickListener implements View.OnClickListener {
    /**
     * PasswordFindActivity
     */
    final PasswordFindActivity activity;

    /**
     * 构造方法.
     *
     * @param activity 找回密码界面
     */
    PasswordFindClickListener(PasswordFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Intent();
        new Bundle();
        switch (v.getId()) {
            case R.id.findpswGetVerifyCodeBtn:
                if (activity.checkUserNameInput()) {
                    activity.getCodeButton.setEnabled(false);
                    activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.gray_c7));
                    // Any earlier timer is cancelled first, so two countdowns never drive the same
                    // button.
                    if (activity.timer != null) {
                        activity.timer.cancel();
                    }
                    // The counter is reset before scheduling because the task's first run has no
                    // delay.
                    activity.countdownSeconds = 60;
                    activity.timer = new Timer();
                    // Ticks fire every 1000 ms on the Timer thread, and CountdownTask passes each
                    // one to the activity's handler.
                    activity.timer.schedule(new CountdownTask(this, v), 0, 1000);

                    activity.phoneNumber = activity.phoneEdit.getText().toString();
                    // The activity receives this request's callbacks, and 1108 is passed through
                    // as is.
                    new HttpRequest(activity, "https://portal.example//BasicInfo/SendAuthCode", 1108)
                        .addParam("loginName", activity.phoneNumber)
                        .post(activity);
                }
                break;
            default:
                break;
        }
    }
}
