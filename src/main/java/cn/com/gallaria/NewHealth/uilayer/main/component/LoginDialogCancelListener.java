/*
 * Handles the skip choice in the post-login gesture-password dialog. It closes the dialog and
 * finishes the login screen without starting any lock setup.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

/**
 * 登录成功后，用户不设置手势密码.
 */
class LoginDialogCancelListener implements View.OnClickListener {
    /*---------------------------------------------- 成员 -----------------------------------------------------*/
    final LoginActivity activity;

    final AppAlertDialog dialog;

    LoginDialogCancelListener(LoginActivity activity, AppAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        // The dialog is dismissed before the activity finishes, so it is not left on a closing
        // window.
        dialog.dismiss();
        activity.finish();
    }
}
