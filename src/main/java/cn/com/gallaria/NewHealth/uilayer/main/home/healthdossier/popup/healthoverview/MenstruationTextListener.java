/*
 * Selection callback that writes the picked string into the view it was built with. That view must
 * be a TextView, or the cast throws ClassCastException.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class MenstruationTextListener implements StringSelectListener {
	final AddMenstruationActivity activity;
	final View view;

	MenstruationTextListener(AddMenstruationActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onSelected(String selectedValue) {
		((TextView) view).setText(selectedValue);
	}

}
