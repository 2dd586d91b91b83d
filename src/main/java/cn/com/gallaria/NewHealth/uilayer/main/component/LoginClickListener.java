/*
 * A click handler shared by the login screen's buttons, which acts on the id of the clicked view.
 * The login button hides the keyboard, checks the input and starts the login request. The register
 * and find-password buttons open those screens with a push animation, and any other id is ignored.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.gallaria.NewHealth.R;

/**
 * 登录点击事件.
 */
class LoginClickListener implements View.OnClickListener {
    /**
     * 登录Activity
     */
    final LoginActivity loginActivity;

    /**
     * 构造方法.
     *
     * @param activity 登录Activity
     */
    LoginClickListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // One intent is built up front, and only the two navigation branches give it a target
        // class.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.loginBtn:
                InputMethodManager imManager = (InputMethodManager) loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first, even when the input then fails the check.
                imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (loginActivity.checkInput(0)) {
                    // The typed values are stored on the activity's fields before login is called,
                    // so the activity keeps what was submitted.
                    loginActivity.userNameText = loginActivity.userNameEdit.getText().toString();
                    loginActivity.passwordText = loginActivity.passwordEdit.getText().toString();
                    loginActivity.login(loginActivity.userNameText, loginActivity.passwordText, "",
                            "https://portal.example/login/Login");
                }
                break;
            case R.id.login_register_btn:
                intent.setClass(loginActivity.getApplicationContext(), RegisterActivity.class);
                loginActivity.startActivity(intent);
                // The push transition has to be set right after startActivity to replace the
                // default animation. The find-password branch below does the same.
                loginActivity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
                break;
            case R.id.login_findpsw_btn:
                intent.setClass(loginActivity.getApplicationContext(), PasswordFindActivity.class);
                loginActivity.startActivity(intent);
                loginActivity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
                break;
            default:
                break;
        }
    }
}
