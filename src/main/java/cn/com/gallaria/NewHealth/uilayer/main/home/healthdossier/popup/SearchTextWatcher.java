/*
 * After each edit of the disease field, sets diseaseSearchAllowed to true when the text differs
 * from the last keyword and no disease is chosen or the text differs from the chosen name. It
 * never sets the flag to false.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

class SearchTextWatcher implements TextWatcher {
	final MedicalRecordsPopupAddRecodActivity activity;

	SearchTextWatcher(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = activity.diseaseInput.getText().toString();
		if (StringUtil.isEmpty(text)) {
			return;
		}
		// With no keyword stored nothing changes, even when no disease is chosen.
		if (activity.diseaseKeyword == null) {
			return;
		} else if (activity.diseaseKeyword.equals(StringUtil.trimToEmpty(text))) {
			return;
		} else if (activity.selectedDisease == null) {
			activity.diseaseSearchAllowed = true;
			return;
		} else if (!text.equals(activity.selectedDisease.itemName)) {
			activity.diseaseSearchAllowed = true;
			return;
		}
	}
}
