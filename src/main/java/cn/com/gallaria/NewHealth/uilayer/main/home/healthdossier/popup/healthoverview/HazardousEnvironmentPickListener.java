/*
 * When a value is picked, copies the picker's selected value into substanceView. It reads
 * picker.getSelectedValue() instead of the callback argument, so picker must already be set.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class HazardousEnvironmentPickListener implements StringSelectListener {
	final HazardousEnvironmentClickListener outer;

	HazardousEnvironmentPickListener(HazardousEnvironmentClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onSelected(String selectedValue) {
		outer.activity.substanceView.setText(outer.activity.picker.getSelectedValue());

	}
}
