/*
 * Opens the allergy wheel picker for AddAllergyActivity. It hides the keyboard, builds the
 * WheelPopupWindow from allergyNames with the first name preselected on the first click only, and
 * shows it at the bottom of the parent view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

class AllergyClickListener implements OnClickListener {
	final AddAllergyActivity activity;

	AllergyClickListener(AddAllergyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtil.hideKeyboard(activity);
		// The popup is cached on the activity, so later clicks reuse it. allergyNames needs at
		// least one entry.
		if (activity.wheelPopup == null) {
			activity.wheelPopup = new WheelPopupWindow(activity, activity.allergyNames, activity.allergyNames[0], "",
					new OverviewTextSetter(this));
		}
		activity.wheelPopup.showAtLocation((View) activity.findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}
}
