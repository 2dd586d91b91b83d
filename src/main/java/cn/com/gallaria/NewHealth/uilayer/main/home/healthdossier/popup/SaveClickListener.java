/*
 * Submits the record only when the activity's validateInput returns true; otherwise the click has
 * no effect here.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final MedicalRecordsPopupAddRecodActivity activity;

	SaveClickListener(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.validateInput())
			return;
		activity.submitRecord();
	}
}
