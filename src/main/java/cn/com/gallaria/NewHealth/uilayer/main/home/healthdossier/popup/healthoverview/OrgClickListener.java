/*
 * Opens the organ wheel picker for AddOrgActivity. It creates the popup on the first click only,
 * with the first organ name preselected, caches it in activity.popup and shows it at the bottom
 * centre of org_parent. OrgPickListener receives the pick.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

class OrgClickListener implements OnClickListener {
	final AddOrgActivity activity;

	OrgClickListener(AddOrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popup == null) {
			activity.popup = new WheelPopupWindow(activity, activity.organNames, activity.organNames[0], "",
					new OrgPickListener(this));
		}
		activity.popup.showAtLocation((View) activity.findViewById(R.id.org_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
