/*
 * Handles the gesture-lock settings rows. One row opens LockSetupActivity with a slide-in
 * animation. The other checks whether a gesture password is stored in MAP_SHARE_LOCK and, if so,
 * builds a confirmation dialog whose buttons are ClearLockConfirmListener and
 * ClearLockCancelListener. Both listeners are given this instance, which they use to reach the
 * activity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.lock.LockSetupActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

/**
 * 点击事件
 */
class AccountSafeLockClickListener implements View.OnClickListener {

    final AccountSafeLockActivity activity;

    AccountSafeLockClickListener(AccountSafeLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        switch (v.getId()) {
            case R.id.accountSafeLockEditLayout:
                intent.setClass(activity.getApplicationContext(), LockSetupActivity.class);
                activity.startActivity(intent);
                // overridePendingTransition directly after startActivity replaces the default
                // transition for this launch only.
                activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                break;

            case R.id.accountSafeLockClearLayout:
                SharedPreferences pref = activity.getSharedPreferences("MAP_SHARE_LOCK", Context.MODE_PRIVATE);
                String lockPassword = pref.getString("MAP_LOCK_KEY", null);
                // A missing key, returned as the null default, means no password is set.
                // ClearLockConfirmListener stores null under the same key, which removes it, so a
                // cleared lock also lands in this branch.
                if (null == lockPassword) {
                    Toast.makeText(activity, "您还未设置手势密码！", Toast.LENGTH_SHORT).show();
                } else {
                    final AppAlertDialog dialog = new AppAlertDialog(activity, true, true).setTitle("清除手势密码")
                            .setMessage("确定要清除您设置的清除手势密码吗？");
                    dialog.setLeftButton("清除", new ClearLockConfirmListener(this, dialog));
                    dialog.setRightButton("取消", new ClearLockCancelListener(this, dialog));
                }
                break;

            default:
                break;
        }
    }
}
