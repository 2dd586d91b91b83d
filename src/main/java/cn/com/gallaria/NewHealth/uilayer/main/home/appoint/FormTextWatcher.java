/*
 * Keeps the add form's submit button enabled only while the sickness, start date and end date
 * fields are all non-blank after trimming.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.text.Editable;
import android.text.TextWatcher;

class FormTextWatcher implements TextWatcher {
	final AppointAddEditActivity activity;

	FormTextWatcher(AppointAddEditActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// All three fields are checked on every change, so one watcher can serve each of them; a
		// field holding only spaces counts as empty.
		if (!activity.sicknessEdit.getText().toString().trim().equals("") && !activity.startDateEdit.getText().toString().trim().equals("") && !activity.endDateEdit.getText().toString().trim().equals("")) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
