/*
 * Click listener that closes the AppAlertDialog it was built with; MemberCenterFragment sets it as
 * that dialog's left-button handler.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DialogDismissListener implements View.OnClickListener {
	final AppAlertDialog dialog;
	final MemberCenterFragment centerFragment;
	
	DialogDismissListener(MemberCenterFragment centerFragment, AppAlertDialog dialog) {
		this.centerFragment=centerFragment;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
