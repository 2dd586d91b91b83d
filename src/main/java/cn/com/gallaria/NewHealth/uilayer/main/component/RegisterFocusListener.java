/*
 * Hides the tips view while the watched field has focus, and on focus loss shows it again only if
 * the verification code field is empty.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.tipsView.setVisibility(View.GONE);
		} else {
			if (activity.verifyCodeEdit.length() == 0) {
				activity.tipsView.setVisibility(View.VISIBLE);
			}
		}
	}
}
