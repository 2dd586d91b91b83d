/*
 * Closes AddPreventContactActivity on click by calling its finish(), so any override of finish()
 * still runs.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;
import android.view.View.OnClickListener;

class PreventContactCloseListener implements OnClickListener {
	final AddPreventContactActivity activity;

	PreventContactCloseListener(AddPreventContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
