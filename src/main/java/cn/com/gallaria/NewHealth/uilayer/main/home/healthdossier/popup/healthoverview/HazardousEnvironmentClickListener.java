/*
 * Opens the substance wheel picker for AddHazardousEnvironmentActivity. It hides the keyboard,
 * creates the picker on the first click only, caches it in activity.picker and shows it at the
 * bottom centre of the parent view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

class HazardousEnvironmentClickListener implements OnClickListener {
	final AddHazardousEnvironmentActivity activity;

	HazardousEnvironmentClickListener(AddHazardousEnvironmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		KeyboardUtil.hideKeyboard(activity);
		if (activity.picker == null) {
			// The last entry of substances is the default; an empty array would fail at index
			// length - 1.
			activity.picker = new WheelPopupWindow(activity, activity.substances,
					activity.substances[activity.substances.length - 1], "", new HazardousEnvironmentPickListener(this));
		}
		activity.picker.showAtLocation((View) activity.findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}
}
