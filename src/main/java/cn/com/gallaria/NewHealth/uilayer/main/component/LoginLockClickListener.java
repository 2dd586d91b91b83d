/*
 * Handles the accept choice in the post-login gesture-password dialog. It opens LockSetupActivity,
 * dismisses the dialog and finishes the login screen, so going back does not return to login.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.lock.LockSetupActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

/**
 * 登录成功后，引导用户设置手势密码.
 */
class LoginLockClickListener implements View.OnClickListener {
    /*---------------------------------------------- 成员 -----------------------------------------------------*/
    final LoginActivity activity;

    final AppAlertDialog dialog;

    LoginLockClickListener(LoginActivity activity, AppAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        // The setup screen is started before finish, so it is the screen shown when the login
        // screen closes.
        Intent localIntent = new Intent(activity, LockSetupActivity.class);
        activity.startActivity(localIntent);
        activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
        dialog.dismiss();
        activity.finish();
        // The transition is set a second time after finish, so the login screen's exit also uses
        // the push animation.
        activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
    }
}
