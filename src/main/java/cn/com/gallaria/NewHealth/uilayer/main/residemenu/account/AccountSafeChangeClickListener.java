/*
 * Handles two buttons on the account-change screen by view id. One requests an SMS code for the
 * phone typed into currentPasswordInput, and the other submits either a password change or a phone
 * change, depending on the activity's showStatus. The code request reports back through
 * VerifyCodeResponseCallback, which starts the countdown. The submit requests report to the
 * activity itself, with showStatus passed as the request type.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;

/**
 * 页面元素的点击事件
 */
class AccountSafeChangeClickListener implements View.OnClickListener {

    final AccountSafeChangeActivity activity;

    AccountSafeChangeClickListener(AccountSafeChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        /*
         * 点击获取验证码按钮
         */
            case R.id.change_btn_getVerifyCode:
                String phone = activity.currentPasswordInput.getText().toString().trim();
                // The empty check runs first, so the short-circuit OR never passes an empty string
                // to isPhoneNumber; either failure shows the same toast and sends nothing.
                if (phone.equals("") || !InputValidator.isPhoneNumber(phone)) {
                    Toast.makeText(activity.getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                } else if (activity.phoneNum.equals(phone)) {
                    // 网络访问-》发送验证码
                    new HttpRequest(activity, "https://h.service.example/BasicInfo/SendAuthCodeByPhone", 0)
                            .addParam("phone", phone)
                            .post(new VerifyCodeResponseCallback(this, v));
                } else {
                    // A number that is well formed but differs from the activity's stored
                    // phoneNum, compared after trimming, ends here and no code is requested.
                    Toast.makeText(activity, "您输入的手机号与当前手机号不匹配！", Toast.LENGTH_SHORT).show();
                }
                break;

        /*
         * 点击确定修改按钮
         */
            case R.id.changeConfirmBtn:
                // Validation is given the activity and showStatus, and nothing is sent unless it
                // returns true.
                if (AccountSafeChangeActivity.callValidateInput(activity, activity.showStatus)) {
                    String oldValue = activity.currentPasswordInput.getText().toString();
                    String newValue = activity.newPasswordInput.getText().toString();
                    String confirmValue = activity.confirmPasswordInput.getText().toString();
                    // 修改密码
                    if (activity.showStatus == 1108) {
                        // For a password change, the three inputs are sent as currentPwd, password
                        // and repassword, untrimmed.
                        new HttpRequest(activity, "https://h.service.example/BasicInfo/UpdatePassword", activity.showStatus)
                                .addParam("currentPwd", oldValue)
                                .addParam("password", newValue)
                                .addParam("repassword", confirmValue)
                                .post(activity);
                    } else if (activity.showStatus == 1109) { // 修改手机号
                        // For a phone change, the same three fields carry other values: the first
                        // is sent as oldPhone, the second as oldAuthCode and the third as
                        // newPhone. A showStatus other than 1108 or 1109 sends nothing, even after
                        // validation passes.
                        new HttpRequest(activity, "https://h.service.example/BasicInfo/UpdatePhone", activity.showStatus)
                                .addParam("oldPhone", oldValue)
                                .addParam("oldAuthCode", newValue)
                                .addParam("newPhone", confirmValue)
                                .post(activity);
                    }
                }
                break;
        }
    }
}
