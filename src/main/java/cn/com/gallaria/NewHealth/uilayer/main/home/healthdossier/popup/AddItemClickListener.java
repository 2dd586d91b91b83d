/*
 * Handles a click in a dialog by closing the dialog and then inserting a remark view, built by the
 * activity, into the container just after the anchor view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;
import android.view.ViewGroup;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class AddItemClickListener implements View.OnClickListener {
	final MedicalRecordsPopupAddRecodActivity activity;
	final AppAlertDialog dialog;
	final ViewGroup container;
	final View anchorView;

	AddItemClickListener(MedicalRecordsPopupAddRecodActivity activity, AppAlertDialog dialog, ViewGroup container, View anchorView) {
		this.activity = activity;
		this.dialog = dialog;
		this.container = container;
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// indexOfChild gives the anchor's position, so adding at child + 1 puts the new view right
		// after it; if the anchor is not in the container the index is -1 and the view goes in at
		// position 0.
		int child = container.indexOfChild(anchorView);
		container.addView(activity.createRemarkView(anchorView, container), child + 1);
	}
}
