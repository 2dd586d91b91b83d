/*
 * On a long press, asks the activity to show its item menu for the stored anchor view inside
 * detailParent, and returns true so the press counts as handled.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class RemoveLongClickListener implements View.OnLongClickListener {

	final MedicalRecordsPopupAddRecodActivity activity;
	final View anchorView;

	RemoveLongClickListener(MedicalRecordsPopupAddRecodActivity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.showItemMenu(anchorView, activity.detailParent);
		return true;
	}
}
