/*
 * Click listener that asks its AddHealthReport owner to show the date picker for its timeView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class ReportClickListener implements View.OnClickListener {
	final AddHealthReport owner;

	ReportClickListener(AddHealthReport owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDatePicker(owner.timeView);
	}
}
