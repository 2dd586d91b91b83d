/*
 * Re-enables the vaccine search after an edit of the name field; only afterTextChanged does any
 * work.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

class PreventContactTextWatcher implements TextWatcher {
	final AddPreventContactActivity activity;

	PreventContactTextWatcher(AddPreventContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		String value = activity.vaccineNameInput.getText().toString();
		// canSearch is set only when the field is non-empty, vaccineName is set and differs from
		// the trimmed text, and either nothing is selected or the text differs from the selected
		// name. This watcher never sets canSearch to false.
		if (!StringUtil.isEmpty(value) && activity.vaccineName != null
				&& !activity.vaccineName.equals(StringUtil.trimToEmpty(value))) {
			if (activity.selectedVaccinator == null) {
				activity.canSearch = true;
			} else if (!value.equals(activity.selectedVaccinator.itemName)) {
				activity.canSearch = true;
			}
		}
	}
}
