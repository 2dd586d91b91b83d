/*
 * Watches the family disease name input and sets canSearchDisease again once the typed text no
 * longer matches the chosen disease item.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

class FamilyTextWatcher implements TextWatcher {

    final AddFamilyActivity activity;

    FamilyTextWatcher(AddFamilyActivity activity) {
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
        // Reads the input view directly; only afterTextChanged has a body.
        final String input = activity.familyNameInput.getText().toString();
        // Empty text, a null diseaseKey, or trimmed text equal to diseaseKey leaves
        // canSearchDisease unchanged.
        if (StringUtil.isEmpty(input))
            return;

        if (activity.diseaseKey == null)
            return;

        if (activity.diseaseKey.equals(StringUtil.trimToEmpty(input)))
            return;

        // With no chosen item, or text different from its itemName (compared untrimmed), searching
        // is allowed again.
        if (activity.idcInfo == null) {
            activity.canSearchDisease = true;
            return;
        }

        if (!input.equals(activity.idcInfo.itemName)) {
            activity.canSearchDisease = true;
            return;
        }

    }
}
