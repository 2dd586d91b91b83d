/*
 * Closes AddMenstruationActivity on click by calling its finish(), so any override of finish()
 * still runs.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;
import android.view.View.OnClickListener;

class MenstruationCloseListener implements OnClickListener {
	final AddMenstruationActivity activity;

	MenstruationCloseListener(AddMenstruationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
