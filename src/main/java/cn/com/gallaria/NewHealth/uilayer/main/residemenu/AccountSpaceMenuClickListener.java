/*
 * Handles taps in the side menu of AccountSpaceActivity. Each tap first reads the login flag from
 * the MAP_SHARE_LOGIN preferences. When the flag is false, any item, including logout, opens
 * LoginActivity with LoginStatus 1108 instead. When logged in, the tapped row opens its screen,
 * the setting row only shows a toast, and the logout button hands over to the activity's
 * logoffAccount.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.WalletActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.account.MySpaceActivity;

class AccountSpaceMenuClickListener implements View.OnClickListener {

    /**
     * Host activity, used as the context, to read preferences and to start screens.
     */
    final AccountSpaceActivity activity;

    AccountSpaceMenuClickListener(AccountSpaceActivity params) {
        this.activity = params;
    }

    @Override
    public void onClick(View view) {
        // The flag is read on every tap, so a login or logout elsewhere takes effect on the next
        // click; mode 0 is MODE_PRIVATE.
        SharedPreferences preference = this.activity.getSharedPreferences(
                "MAP_SHARE_LOGIN", 0);
        boolean isLogin = preference.getBoolean("MAP_LOGIN_SUCCESS", false);
        if (!isLogin) {
            Intent intent = new Intent(
                    this.activity.getApplicationContext(), LoginActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("LoginStatus", 1108);
            intent.putExtras(extras);
            this.activity.startActivity(intent);
            // The slide animation is set on getParent(), so this listener expects its activity to
            // be hosted inside a parent activity.
            this.activity.getParent().overridePendingTransition(R.anim.push_in_right,
                    R.anim.push_out_right);
            return;
        }
        // One intent serves whichever case matches; unmatched ids fall through to default and do
        // nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.mainMenuMySpaceLayout:
                intent.setClass(this.activity.getApplicationContext(), MySpaceActivity.class);
                this.activity.startActivity(intent);
                this.activity.getParent().overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
                return;
            case R.id.mainMenuWalletLayout:
                intent.setClass(this.activity.getApplicationContext(), WalletActivity.class);
                this.activity.startActivity(intent);
                this.activity.getParent().overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
                return;
            case R.id.mainMenuAccountSafeLayout:
                intent.setClass(this.activity.getApplicationContext(),
                        AccountSafeActivity.class);
                this.activity.startActivity(intent);
                this.activity.getParent().overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
                return;
            case R.id.mainMenuSettingLayout:
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.activity.getApplicationContext(), "设置!", 0)
                        .show();
                return;
            case R.id.mainMenuHelperLayout:
                intent.setClass(this.activity.getApplicationContext(), HelperActivity.class);
                this.activity.startActivity(intent);
                this.activity.getParent().overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
                return;
            case R.id.mainMenuAboutLayout:
                intent.setClass(this.activity.getApplicationContext(), AboutActivity.class);
                this.activity.startActivity(intent);
                this.activity.getParent().overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
                return;
            case R.id.mainMenuLoginoutBtn:
                // No screen is opened here; the activity runs its own logout flow.
                this.activity.logoffAccount();
                return;
            default:
        }
    }
}
