/*
 * Opens the consult screen from the bought-services row, sliding it in from the right with no exit
 * animation for the current screen.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;

class ConsultClickListener implements View.OnClickListener {
	
	final ServiceListAdapter adapter;
	
	ConsultClickListener(ServiceListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// The list adapter's activity serves as both the intent context and the launcher.
		Intent intent = new Intent(adapter.activity , ConsultActivity.class);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.push_in_right, 0);
	}
}
