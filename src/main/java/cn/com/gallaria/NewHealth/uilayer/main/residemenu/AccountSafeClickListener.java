/*
 * Handles taps on the account-security rows of AccountSafeActivity by opening the matching screen
 * with a slide-in transition. The password, phone and email rows start their screens for a result
 * with request code 1114. They also pass a showStatus extra that picks the mode, and the phone row
 * adds the activity's phoneNumber. The lock row opens lock setup when the activity has no lockKey
 * and the lock screen otherwise, in both cases without waiting for a result.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.lock.LockSetupActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.account.AccountSafeChangeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.account.AccountSafeEmailChangeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.account.AccountSafeLockActivity;

class AccountSafeClickListener implements View.OnClickListener {
    /**
     * Host activity: it supplies the context and starts the screens, and its phoneNumber and
     * lockKey fields decide what each row sends or opens.
     */
    final AccountSafeActivity activity;

    AccountSafeClickListener(AccountSafeActivity params) {
        this.activity = params;
    }

    @Override
    public void onClick(View view) {
        // A fresh intent and bundle are made per tap; an unmatched view id returns without using
        // them.
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        switch (view.getId()) {
            // showStatus 1108 puts AccountSafeChangeActivity in password mode. The three change
            // rows share request code 1114, so a result cannot be told apart by its request code.
            case R.id.accountSafePassWordLayout:
                localIntent.setClass(this.activity.getApplicationContext(),
                        AccountSafeChangeActivity.class);
                localBundle.putInt("showStatus", 1108);
                localIntent.putExtras(localBundle);
                this.activity.startActivityForResult(localIntent, 1114);
                this.activity.overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
                return;
            case R.id.accountSafePhoneLayout:
                localIntent.setClass(this.activity.getApplicationContext(),
                        AccountSafeChangeActivity.class);
                localBundle.putInt("showStatus", 1109);
                // The change screen compares this number with what the user types as the current
                // phone, so an empty or stale value makes that check fail.
                localBundle.putString("phoneNum", this.activity.phoneNumber);
                localIntent.putExtras(localBundle);
                this.activity.startActivityForResult(localIntent, 1114);
                this.activity.overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
                return;
            case R.id.accountSafeEmailLayout:
                localIntent.setClass(activity.getApplicationContext(),
                        AccountSafeEmailChangeActivity.class);
                localBundle.putInt("showStatus", 1110);
                localIntent.putExtras(localBundle);
                this.activity.startActivityForResult(localIntent, 1114);
                this.activity.overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
                return;
            case R.id.accountSafeLockLayout:
                // A null lockKey sends the user to lock setup; any non-null key, even an empty
                // one, opens the lock screen instead.
                if (activity.lockKey == null) {
                    localIntent.setClass(activity.getApplicationContext(),
                            LockSetupActivity.class);
                    this.activity.startActivity(localIntent);
                    this.activity.overridePendingTransition(R.anim.push_in_right,
                            R.anim.push_out_right);
                } else {
                    localIntent.setClass(this.activity.getApplicationContext(),
                            AccountSafeLockActivity.class);
                    this.activity.startActivity(localIntent);
                    this.activity.overridePendingTransition(R.anim.push_in_right,
                            R.anim.push_out_right);
                }
                return;
            default:
                return;
        }
    }
}
