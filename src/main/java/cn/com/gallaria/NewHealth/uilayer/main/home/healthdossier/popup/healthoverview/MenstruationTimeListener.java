/*
 * Opens the date picker for the record_time view, which it looks up by id on each click instead of
 * taking the clicked view. The lookup must return a TextView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

class MenstruationTimeListener implements OnClickListener {
	final AddMenstruationActivity activity;

	MenstruationTimeListener(AddMenstruationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showDatePicker((TextView) activity.findViewById(R.id.record_time));
	}
}
