/*
 * Click handler that opens the activity's date picker for recordTimeView; it ignores which view
 * was actually clicked.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;
import android.view.View.OnClickListener;

class MenstruationDateListener implements OnClickListener {
	final AddMenstruationActivity activity;

	MenstruationDateListener(AddMenstruationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The picked date is written into recordTimeView.
		activity.showDatePicker(activity.recordTimeView);
	}

}
