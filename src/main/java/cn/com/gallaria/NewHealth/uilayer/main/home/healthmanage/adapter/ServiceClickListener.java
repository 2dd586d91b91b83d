/*
 * Forwards a tap on a service cell to the owning grid adapter's onServiceClick, so each subclass
 * decides what the tap opens.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.view.View;

class ServiceClickListener implements View.OnClickListener {

	final ServiceGridAdapter adapter;
	
	ServiceClickListener(final ServiceGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.onServiceClick();
	}

}
