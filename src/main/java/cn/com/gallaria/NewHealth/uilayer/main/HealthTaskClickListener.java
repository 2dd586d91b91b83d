/*
 * Handles clicks on the health task screen by view id; only the title bar's left button acts, and
 * it closes HealthTaskActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

/**
 * <li>健康任务页点击事件监听器</li>
 *
 */
class HealthTaskClickListener implements View.OnClickListener {

	final HealthTaskActivity healthTaskActivity;

	HealthTaskClickListener(HealthTaskActivity healthTaskActivity) {
		this.healthTaskActivity = healthTaskActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.titleBarLeftImgBtn:
			healthTaskActivity.finish();
			// This must follow finish() so the closing screen uses the push-in-left and
			// push-out-right animations instead of the default.
			healthTaskActivity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		default:
			break;
		}
	}
}
