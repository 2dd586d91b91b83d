/*
 * Forwards a click on one tab to InsuranceActivity.selectTab, using the index fixed when the
 * listener was created.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.insurance;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	
	final InsuranceActivity activity;
	final int index;

	TabClickListener(InsuranceActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(index);
	}
}
