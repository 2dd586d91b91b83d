/*
 * Text watcher that sets the surgery screen's canSearch flag once the typed name differs from the
 * last search key and the chosen disease.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

class SurgeryTextWatcher implements TextWatcher {
    private final AddSurgeryActivity activity;

    SurgeryTextWatcher(AddSurgeryActivity activity) {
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
        String currentKey = activity.surgeryTypeView.getText().toString();
        // All must hold: text non-empty, searchKey non-null and unequal to the trimmed text, and
        // no selection or text unequal to its itemName. The flag is never cleared here.
        if (!StringUtil.isEmpty(currentKey))
            if (activity.searchKey != null && !activity.searchKey.equals(StringUtil.trimToEmpty(currentKey)))
                if (activity.selectedType == null) {
                    activity.canSearch = true;
                } else if (!currentKey.equals(activity.selectedType.itemName)) {
                    activity.canSearch = true;
                }

    }
}
