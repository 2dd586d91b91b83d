/*
 * Click listener that closes the popup by finishing its owning activity, without saving or
 * checking any input.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final MedicalRecordsPopupAddRecodActivity activity;

	CloseClickListener(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
