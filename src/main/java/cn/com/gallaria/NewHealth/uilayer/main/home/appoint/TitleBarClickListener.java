/*
 * Title-bar handler for AppointRecordActivity: the left button closes the page with a slide
 * animation, and the right button starts an AuthChecker for the current queryType.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class TitleBarClickListener implements View.OnClickListener {
	final AppointRecordActivity activity;

	TitleBarClickListener(AppointRecordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.titleBarLeftImgBtn :
				activity.finish();
				this.activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
				break;
			case R.id.titleBarRightImgBtn :
				// The checker either opens the add page at once or asks the server first.
				new AuthChecker(this.activity, this.activity.queryType);
		}

	}
}
