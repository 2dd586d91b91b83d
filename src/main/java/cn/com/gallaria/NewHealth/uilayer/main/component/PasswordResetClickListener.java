/*
 * Handles taps on the password-reset button. Once the activity's validation passes, it reads the
 * trimmed new and confirmation passwords and takes the login name from the activity's JSON string.
 * It then posts a reset request with request type 1108, and the activity itself receives the reply
 * as callback.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordResetClickListener implements View.OnClickListener {

	final PasswordResetActivity activity;

	PasswordResetClickListener(PasswordResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.resetBtn:
			if (activity.validateInput()) {
				final String newPwd = activity.newPwdEdit.getText().toString()
						.trim();
				final String confirmPwd = activity.confirmPwdEdit.getText()
						.toString().trim();
				// The JSON string must hold validateLoginName and validateVCode; if either is
				// missing or the string is malformed, the JSONException is only logged and no
				// request is sent.
				String jsonStr = activity.getJsonStr();
				try {
					JSONObject object = new JSONObject(jsonStr);
					String loginName = object.getString("validateLoginName");
					String vcode = object.getString("validateVCode");
					String resetUrl = "https://h.service.example/BasicInfo/ReStartPassword";
					HttpRequest request = new HttpRequest(activity, resetUrl,
							1108).addParam("loginName", loginName).addParam("password",
							newPwd);
					request.addParam("rePassword", confirmPwd).post(activity);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		}
	}
}
