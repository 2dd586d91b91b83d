/*
 * Watches the disease name field and turns searchEnabled back on when the typed text no longer
 * matches the selected disease item.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

class DiseaseTextWatcher implements TextWatcher {

    final AddDiseaseActivity activity;

    DiseaseTextWatcher(AddDiseaseActivity activity) {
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
        // Reads the field itself rather than the Editable argument; only afterTextChanged does any
        // work.
        final String input = activity.diseaseNameEdit.getText().toString();
        // Empty text, a null diseaseName, or text whose trimmed form equals diseaseName leaves
        // searchEnabled untouched.
        if (StringUtil.isEmpty(input))
            return;

        if (activity.diseaseName == null)
            return;

        if (activity.diseaseName.equals(StringUtil.trimToEmpty(input)))
            return;

        // If no item is chosen, or the text differs from the chosen item's name (for example after
        // a picked name is edited), searching is enabled again; the itemName comparison is
        // untrimmed.
        if (activity.selectedDisease == null) {
            activity.searchEnabled = true;
            return;
        }

        if (!input.equals(activity.selectedDisease.itemName)) {
            activity.searchEnabled = true;
            return;
        }

    }
}
