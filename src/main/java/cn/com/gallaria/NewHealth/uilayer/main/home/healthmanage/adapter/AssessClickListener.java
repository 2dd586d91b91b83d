/*
 * Starts the assessment screen for the tapped grid cell. The item's ID, number and remark go along
 * as extras.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartAssessActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.HealthItem;

class AssessClickListener implements View.OnClickListener {
	
	final AssessGridAdapter adapter;
	final HealthItem item;
	final int position;
	
	AssessClickListener(AssessGridAdapter adapter, HealthItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity , StartAssessActivity.class);
		intent.putExtra("assessmentID" , item.getId());
		// Title and content are read again from the adapter's list at the stored position, so they
		// match item only while that list is unchanged since the cell was bound.
		intent.putExtra("title" , ((HealthItem)adapter.items.get(position)).getNo());
		intent.putExtra("content" , ((HealthItem)adapter.items.get(position)).getRemark());
		
		adapter.activity.startActivity(intent);
	}
}
