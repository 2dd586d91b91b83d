/*
 * Clears the stored gesture password once the user confirms in the dialog. It then resets the
 * activity's label to the set-up prompt, shows a success toast and closes the dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

/**
 * 清除手势密码
 */
class ClearLockConfirmListener implements View.OnClickListener {

    final AccountSafeLockClickListener clickListener;
    final AppAlertDialog dialog;

    ClearLockConfirmListener(AccountSafeLockClickListener clickListener, AppAlertDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        SharedPreferences prefs = clickListener.activity.getSharedPreferences("MAP_SHARE_LOCK", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // Putting null removes MAP_LOCK_KEY. The next getString with a null default then returns
        // null, so the clear row reports that no password is set.
        editor.putString("MAP_LOCK_KEY", null);
        editor.commit();
        clickListener.activity.editText.setText("设置手势密码");
        Toast.makeText(clickListener.activity, "清除成功！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
