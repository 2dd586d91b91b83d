/*
 * Dialog button handler that asks HomeActivity to log off, switches the parent MainActivity's menu
 * back to its content, and dismisses the dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class HomeDialogSettingsListener implements View.OnClickListener {

	final HomeActivity homeActivity;
	final AppAlertDialog dialog;	
	
	HomeDialogSettingsListener(HomeActivity homeActivity, AppAlertDialog dialog) {
		this.homeActivity = homeActivity;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		homeActivity.requestLogoff();
		((MainActivity) (homeActivity.getParent())).getMenu().showContent(true);
		dialog.dismiss();
	}
	
}
