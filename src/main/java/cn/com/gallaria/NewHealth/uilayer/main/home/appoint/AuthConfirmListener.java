/*
 * Left-button handler for confirm dialogs from AppointRecordActivity.showMessageDialog: it opens
 * the account page for target 0 or the real-name page for target 1, then dismisses the dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.account.MySpaceActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.account.MySpaceAuthActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class AuthConfirmListener implements View.OnClickListener {
	final AppointRecordActivity activity;
	final int target;
	final AppAlertDialog dialog;

	AuthConfirmListener(AppointRecordActivity activity, int target, AppAlertDialog dialog) {
		this.activity = activity;
		this.target = target;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Target 1 passes status 1108 to MySpaceAuthActivity; any other target leaves the intent
		// without a class.
		if (this.target == 0) {
			intent.setClass(activity, MySpaceActivity.class);
		} else if (this.target == 1) {
			intent.setClass(activity, MySpaceAuthActivity.class);
			bundle.putInt("status", 1108);
			intent.putExtras(bundle);
		}
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
		// The dialog is dismissed only after the new page has been started.
		this.dialog.dismiss();
	}
}
