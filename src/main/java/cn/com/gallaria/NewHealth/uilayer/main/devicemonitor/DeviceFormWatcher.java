/*
 * Keeps the bind button's enabled state in step with the two input fields. The same instance
 * watches both fields, so each edit re-checks both.
 */
package cn.com.gallaria.NewHealth.uilayer.main.devicemonitor;

import android.text.Editable;
import android.text.TextWatcher;

class DeviceFormWatcher implements TextWatcher {


	final DeviceAddActivity activity;
	DeviceFormWatcher(DeviceAddActivity activityX  ) {
		activity = activityX;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming means whitespace-only input counts as empty: a name of three spaces keeps the
		// button disabled.
		if (activity.deviceUidEdit.getText().toString().trim().equals("")
				|| activity.deviceNameEdit.getText().toString().trim().equals("")) {
			activity.boundButton.setEnabled(false);
		} else {
			activity.boundButton.setEnabled(true);
		}

	}

}
