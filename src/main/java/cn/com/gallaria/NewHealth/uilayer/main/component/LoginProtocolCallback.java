/*
 * Handles the login request's lifecycle for LoginActivity. onStart2 shows a progress dialog, and
 * both onError and onFinish dismiss it. onSuccess parses the JSON body. A code of 200 saves the
 * user info and login flags, marks the XMPP service as logged in, starts the push service and
 * tells the message center that the user changed, then either offers gesture-lock setup or leaves
 * the screen. Any other code shows the server's msg and clears the stored password.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.MessageCenterActivity;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.xmpp.XmppService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求回调处理.
 */
class LoginProtocolCallback implements HttpCallback {
    /**
     * 登录Activity
     */
    final LoginActivity loginActivity;

    /**
     * 构造方法.
     *
     * @param activity 登录Activity
     */
    LoginProtocolCallback(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onStart2(HttpRequest request) {
        loginActivity.showProgress(loginActivity, "", "登录中,请稍后....");
    }

    @Override
    public void onError(HttpRequest request) {
        loginActivity.dismissProgress();
        Log.e("LoginActivity", "result = " + request.toString());
        loginActivity.showToast("登录失败,请检查您的网络链接是否正常！");
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        // A null body does nothing here: no toast, no navigation and no saved state.
        if (request.getResponseBody() != null) {
            JSONObject json = new JSONObject(request.getResponseBody());
            // getInt throws JSONException when code is missing, and that exception leaves the
            // method through its throws clause.
            int code = json.getInt("code");
            if (code == 200) {
                JSONObject data = json.getJSONObject("data");
                // 登录成功更新用户信息
                JSONObject userInfo = data.getJSONObject("message");
                // The user record taken from data.message is saved as its JSON text.
                loginActivity.saveUserInfo(userInfo.toString());

                //保存登录信息至SharedPreferences
                loginActivity.saveLoginInfo(true, true);

                XmppService.setLoggedIn(true);
                Intent intent = new Intent();
                // The push service is started by its action string alone, and only after the
                // logged-in flag has been set.
                intent.setAction("cn.com.gallaria.NewHealth.action.PUSHSERVICE");
                loginActivity.startService(intent);

                //通知消息中心用户已切换
                Intent intent2 = new Intent();
                // The action is the simple class name of MessageCenterActivity, so a receiver must
                // register that exact string. The extra key isUserChenged must also match as
                // spelled.
                intent2.setAction(MessageCenterActivity.class.getSimpleName());
                intent2.putExtra("isUserChenged", true);
                loginActivity.sendBroadcast(intent2);

                // A loginStatus of 0 shows the gesture dialog and does not finish the screen here.
                // Any other value finishes the screen below.
                if (loginActivity.loginStatus == 0) {
                    loginActivity.showGestureResetDialog();
                } else {
                    // Opened without a caller waiting for a result (from the guide, the side menu
                    // or a 403), the login leads to the main screen.
                    if (loginActivity.getCallingActivity() == null) {
                        Intent main = new Intent(loginActivity, MainActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in
                        // the task and removes the screens above it, instead of stacking a new
                        // copy.
                        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        loginActivity.startActivity(main);
                    }
                    // Finish runs whether or not MainActivity was started, so a caller waiting for
                    // a result resumes.
                    loginActivity.finish();
                }

            } else {
                // getString throws when msg is missing, so a failure reply without msg skips the
                // toast and the password clearing below.
                loginActivity.loginFailedMessage = json.getString("msg");
                Log.i("LoginActivity", "用户名和密码错误");
                // A msg of exactly "5" gets the locked-account toast instead of the raw msg, and
                // the password box is emptied.
                if ("5".equals(loginActivity.loginFailedMessage)) {
                    loginActivity.showToast("您的账户已被锁定!");
                    loginActivity.passwordEdit.setText("");
                } else {
                    // Only an exact "密码错误" calls saveLoginInfo(true, false). A msg that merely
                    // contains "登录失败" only empties the password box. Every other msg keeps the box
                    // as typed.
                    if (loginActivity.loginFailedMessage.equals("密码错误")) {
                        loginActivity.saveLoginInfo(true, false);
                        loginActivity.passwordEdit.setText("");
                    } else if (loginActivity.loginFailedMessage.contains("登录失败")) {
                        loginActivity.passwordEdit.setText("");
                    }
                    loginActivity.showToast(loginActivity.loginFailedMessage);
                }
                // This runs for every code other than 200, including the locked-account case.
                loginActivity.clearLoginPassword();
            }
        }
    }

    @Override
    public void onFinish(HttpRequest request) {
        loginActivity.dismissProgress();
    }
}
