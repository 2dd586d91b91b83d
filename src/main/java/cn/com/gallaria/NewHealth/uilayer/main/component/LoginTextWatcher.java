/*
 * Keeps the login button enabled only while both the user name and password boxes hold non-blank
 * text. It re-checks after every text change and leaves the other two callbacks empty.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录文本变化监听器.
 */
class LoginTextWatcher implements TextWatcher {
    /**
     * 登录界面
     */
    final LoginActivity loginActivity;

    /**
     * 构造方法.
     * 
     * @param activity 登录界面
     */
    LoginTextWatcher(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both boxes are read each time, so one watcher can serve both of them. Text made only of
        // spaces counts as empty after trim; for example, a user name of "  " disables the button.
        if (loginActivity.userNameEdit.getText().toString().trim().equals(""))
            loginActivity.loginButton.setEnabled(false);
        else if (loginActivity.passwordEdit.getText().toString().trim().equals(""))
            loginActivity.loginButton.setEnabled(false);
        else
            loginActivity.loginButton.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {}
}
