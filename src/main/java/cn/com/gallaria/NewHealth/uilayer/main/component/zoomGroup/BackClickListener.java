/*
 * Handles the title-bar back button: it stores the deleted items as the activity result, then
 * closes the activity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final ImageZoomingGroupActivity activity;
	
	BackClickListener(ImageZoomingGroupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.sendResult();
		activity.finish();
	}

}
