/*
 * Handles the cancel button of a HomeActivity alert dialog: it only dismisses that dialog and
 * leaves everything else as it was.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class HomeDialogCancelListener implements View.OnClickListener {

	final HomeActivity homeActivity;
	final AppAlertDialog dialog;
	
	HomeDialogCancelListener(HomeActivity homeActivity, AppAlertDialog dialog) {
		this.homeActivity = homeActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
