package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.MainActivity;

/**
 * The back button of the registration-success screen: on to the main screen, like Back.
 */
class RegisterSuccessClickListener implements View.OnClickListener {

	final RegisterSuccessActivity activity;

	RegisterSuccessClickListener(RegisterSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
		activity.finish();
	}
}
