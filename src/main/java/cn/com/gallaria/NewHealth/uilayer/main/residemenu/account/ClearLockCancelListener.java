/*
 * Dismisses the clear-lock confirmation dialog and leaves the stored gesture password and the
 * activity's label unchanged.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

/**
 * 取消清除手势密码
 */
class ClearLockCancelListener implements View.OnClickListener {

    final AccountSafeLockClickListener clickListener;
    /**
     * This is the dialog whose right button AccountSafeLockClickListener attaches this listener
     * to.
     */
    final AppAlertDialog dialog;

    ClearLockCancelListener(AccountSafeLockClickListener clickListener, AppAlertDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
