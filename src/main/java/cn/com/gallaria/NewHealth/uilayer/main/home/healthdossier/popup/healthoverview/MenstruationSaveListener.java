/*
 * Save-button handler: submitData() runs only when validateInput() returns true, so failing input
 * is never submitted.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;
import android.view.View.OnClickListener;

class MenstruationSaveListener implements OnClickListener {
	final AddMenstruationActivity activity;

	MenstruationSaveListener(AddMenstruationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.validateInput()) {
			activity.submitData();
		}
	}

}
