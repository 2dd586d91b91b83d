/*
 * Handles the confirm button of a HomeActivity alert dialog: it starts HomeActivity's login flow,
 * then dismisses the dialog it was built with.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class HomeDialogConfirmListener implements View.OnClickListener {

	final HomeActivity homeActivity;
	final AppAlertDialog dialog;
	
	HomeDialogConfirmListener(HomeActivity homeActivity, AppAlertDialog dialog) {
		this.homeActivity = homeActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		homeActivity.goToLogin();
		dialog.dismiss();
	}
	
}
