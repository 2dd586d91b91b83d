/*
 * Reacts to the lock toggle by showing or hiding the activity's hideLayout and saving the new
 * on/off value under MAP_LOCK_ISOPEN_KEY in the private MAP_SHARE_LOCK preferences. The visible
 * layout and the stored flag therefore change together with the switch.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.CompoundButton;

/**
 * 切换开关事件
 */
class AccountLockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final AccountSafeLockActivity activity;

    AccountLockSwitchListener(AccountSafeLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 显示布局
            activity.hideLayout.setVisibility(View.VISIBLE);
            // 设置开关为开启
            SharedPreferences prefs = activity.getSharedPreferences("MAP_SHARE_LOCK", Context.MODE_PRIVATE);
            Editor editor = prefs.edit();
            editor.putBoolean("MAP_LOCK_ISOPEN_KEY", true);
            // commit() writes synchronously, so the flag is stored before this callback returns,
            // and any later read of MAP_SHARE_LOCK sees the new value at once.
            editor.commit();
        } else {
            // 隐藏布局
            activity.hideLayout.setVisibility(View.GONE);
            // 设置开关为关闭
            SharedPreferences prefs = activity.getSharedPreferences("MAP_SHARE_LOCK", Context.MODE_PRIVATE);
            Editor editor = prefs.edit();
            editor.putBoolean("MAP_LOCK_ISOPEN_KEY", false);
            editor.commit();
        }
    }
}
