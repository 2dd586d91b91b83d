/*
 * Writes the organ name picked in the wheel into organNameView, reaching the activity through the
 * OrgClickListener that created this listener.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class OrgPickListener implements StringSelectListener {
	final OrgClickListener outer;

	OrgPickListener(OrgClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onSelected(String selectedValue) {
		outer.activity.organNameView.setText(selectedValue);
	}
}
