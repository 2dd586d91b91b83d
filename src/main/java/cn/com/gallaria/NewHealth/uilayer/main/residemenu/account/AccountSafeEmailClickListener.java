/*
 * Handles the email-change screen's two buttons by view id. The confirm button validates the new
 * address and submits an email update. The code button validates the current address, greys itself
 * out, starts a one-second Timer countdown and requests a code. Both requests report to the
 * activity, and the shared activity.state field is set before each request so that the request
 * type matches the operation.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;

import java.util.Timer;

/**
 * 页面事件的监听，根据id确定事件
 */
class AccountSafeEmailClickListener implements View.OnClickListener {

    final AccountSafeEmailChangeActivity activity;

    AccountSafeEmailClickListener(AccountSafeEmailChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All inputs are read before the switch, so both branches use the trimmed values from the
        // moment of the click.
        String oldEmail = activity.currentEmailInput.getText().toString().trim();
        activity.confirmEmailInput.getText().toString().trim();
        String newEmail = activity.newEmailInput.getText().toString().trim();

        int id = v.getId();
        switch (id) {

            /*
            * 修改邮箱地址
            */
            case R.id.changeConfirmBtn:
                // 设置http请求状态码
                activity.state = AccountSafeEmailChangeActivity.REQUEST_CHANGE_EMAIL;

                // Only the new address is validated before sending. On failure the method returns
                // without a request, but state has already been set to REQUEST_CHANGE_EMAIL.
                if (!InputValidator.isEmail(newEmail)) {
                    Toast.makeText(activity, "请输入正确的邮箱！", Toast.LENGTH_SHORT).show();
                    return;
                }

                new HttpRequest(activity, "https://h.service.example/BasicInfo/UpdateEmail", activity.state)
                        .addParam("password", oldEmail)
                        .addParam("newEmail", newEmail)
                        .post(activity);

                break;

            /*
             * 获取邮箱验证码
             */
            case R.id.change_btn_getEmailVerifyCode:
                if (oldEmail.equals("") || !InputValidator.isEmail(oldEmail)) {
                    Toast.makeText(activity.getApplicationContext(), "请输入您的邮箱地址!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before the request so repeat taps are blocked until
                // EmailCountdownRunnable calls resetVerifyButton.
                activity.getEmailVerifyCodeButton.setEnabled(false);
                activity.getEmailVerifyCodeButton.setTextColor(activity.getResources().getColor(R.color.gray_c7));

                // Any running timer is cancelled first, so two countdowns never decrement
                // timerSeconds at the same time.
                if (activity.countdownTimer != null) {
                    activity.countdownTimer.cancel();
                }

                // Starting at 60 with the first tick at delay 0, the label shows 60 down to 0 over
                // ticks at 0–60 s. The tick at about 61 s sees -1, stops the timer and resets the
                // button.
                activity.timerSeconds = 60;
                activity.countdownTimer = new Timer();
                activity.countdownTimer.schedule(new EmailCountdownTimerTask(this, v), 0, 1000);

                // REQUEST_SEND_CODE lets the activity tell this response from the UpdateEmail one.
                // The countdown runs whether or not the request succeeds.
                activity.state = AccountSafeEmailChangeActivity.REQUEST_SEND_CODE;
                new HttpRequest(activity, "https://h.service.example//BasicInfo/SendAuthCode", activity.state)
                        .addParam("email", oldEmail)
                        .post(activity);
                break;
        }
    }
}
