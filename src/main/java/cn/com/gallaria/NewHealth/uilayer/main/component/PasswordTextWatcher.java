/*
 * Keeps the reset button enabled only while both the new-password and confirmation fields hold
 * non-blank text, rechecked after each edit in a watched field.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
	final PasswordResetActivity activity;

	PasswordTextWatcher(PasswordResetActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes a field of only spaces count as empty, e.g. "   " disables the button.
		if (activity.newPwdEdit.getText().toString().trim().equals("")
				|| activity.confirmPwdEdit.getText().toString().trim()
						.equals("")) {
			activity.resetButton.setEnabled(false);
		} else {
			activity.resetButton.setEnabled(true);
		}
	}
}
