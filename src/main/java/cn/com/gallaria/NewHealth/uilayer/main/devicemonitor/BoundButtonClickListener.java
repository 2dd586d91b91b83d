/*
 * Handles clicks on the device-add screen's bind button. When the activity's input check passes,
 * it shows a short toast. Clicks from any other view are ignored.
 */
package cn.com.gallaria.NewHealth.uilayer.main.devicemonitor;

import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;

class BoundButtonClickListener implements View.OnClickListener {

	final DeviceAddActivity activity;
	BoundButtonClickListener(DeviceAddActivity activityX) {
		activity = activityX;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boundBtn: 
			// validateInput itself shows the toast for an empty field and returns false, so this
			// branch runs only when both fields are non-empty.
			if(activity.validateInput()){	
				Toast.makeText(activity.getApplicationContext(), "该设备不存在!",
						Toast.LENGTH_SHORT).show(); 
			}
			break;
		default:
			break;
		}
	}
}
