package cn.com.gallaria.NewHealth.uilayer.main.devicemonitor;

import android.view.View;

import cn.com.gallaria.NewHealth.R;

/**
 * Closes HeartMonitorActivity for the title-bar back button and the confirm button. Clicks from
 * other views are ignored.
 */
class MonitorBackClickListener implements View.OnClickListener {

	final HeartMonitorActivity activity;
	MonitorBackClickListener( HeartMonitorActivity activityX ) {
		activity = activityX;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarLeftImgBtn:
		case R.id.monitorConfirmBtn:
			activity.finish();
			// This runs after finish() so that the slide animation applies to the closing
			// transition.
			activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;  
			
		default:
			break;
		} 
	}
}
