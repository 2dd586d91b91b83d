/*
 * Text watcher that sets the transfusion screen's searchEnabled flag once the typed name differs
 * from the last search key and the chosen disease.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

class TransfusionTextWatcher implements TextWatcher {
    private final AddTransfusionActivity activity;

    TransfusionTextWatcher(AddTransfusionActivity activity) {
        this.activity = activity;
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
        String currentKey = activity.diseaseNameView.getText().toString();
        // All must hold: text non-empty, searchKey non-null and unequal to the trimmed text, and
        // patient null or its itemName unequal to the text. The flag is never cleared.
        if (!StringUtil.isEmpty(currentKey))
            if (activity.searchKey != null && !activity.searchKey.equals(StringUtil.trimToEmpty(currentKey)))
                if (activity.patient == null) {
                    activity.searchEnabled = true;
                } else if (!currentKey.equals(activity.patient.itemName)) {
                    activity.searchEnabled = true;
                }
    }
}
