/*
 * Save handler: submitVaccinate() runs only when the activity's onUnlocked() returns true, so that
 * method is the gate before submission.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;
import android.view.View.OnClickListener;

class PreventContactSaveListener implements OnClickListener {
	final AddPreventContactActivity activity;

	PreventContactSaveListener(AddPreventContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.onUnlocked()) {
			activity.submitVaccinate();
		}
	}

}
