/*
 * Handles two taps on the registration screen: requesting a verification code and opening the
 * service agreement page. A code request checks the phone number and disables the button. It then
 * restarts a one-second countdown that it shares with RegisterCountdownTick through the activity's
 * timer and mode fields, and posts the send request, whose reply RegisterRequestCallback handles.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;

import java.util.Timer;

class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.register_btn_getVerifyCode:
			String strPhone = activity.phoneEdit.getText().toString().trim();
			// A blank or invalid number only shows a toast; the button, the timer and the request
			// are left untouched.
			if (strPhone.equals("") || !InputValidator.isPhoneNumber(strPhone)) {
				Toast.makeText(activity.getApplicationContext(), "请输入正确的手机号码！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			activity.getCodeButton.setEnabled(false);
			activity.getCodeButton.setTextColor(activity.getResources()
					.getColor(R.color.gray_c7));
			// Cancelling any earlier timer first stops two countdowns from decrementing mode
			// together when a new request starts.
			if (activity.timer != null) {
				activity.timer.cancel();
			}

			// mode holds the seconds left. With a 0 ms delay and a 1000 ms period, the label shows
			// 60 down to 0, and the tick after that resets the button, about 61 seconds after the
			// tap.
			activity.mode = 60;
			activity.timer = new Timer();
			activity.timer
					.schedule(new CountdownTimerTask(this, v), 0, 1000);// 1s一次
			Log.i("phone=", strPhone);

			String url = "https://h.service.example/register/SendAuthCode";
			new HttpRequest(activity, url).addParam("phone", strPhone).post(
					new RegisterRequestCallback(this));
			break;
		case R.id.registerAgreementLayout:
			intent.setClass(activity.getApplicationContext(),
					HtmlTextActivity.class);
			bundle.putString("url", "https://h.service.example/Help/hyzc");
			bundle.putString("title", "新健康服务协议");
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_in_right,
					R.anim.push_out_right);
			break;
		}

	}
}
