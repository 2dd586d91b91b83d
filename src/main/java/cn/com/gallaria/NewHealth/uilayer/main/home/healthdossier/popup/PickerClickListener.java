/*
 * On each click, shows the date picker that the activity builds for its timeView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class PickerClickListener implements View.OnClickListener {
	final MedicalRecordsPopupAddRecodActivity activity;

	PickerClickListener(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.createDatePicker(activity.timeView).show();
	}
}
