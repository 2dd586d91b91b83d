/*
 * Text watcher that sets the taboo screen's canSearch flag when the typed name changes away from
 * the last search key.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

class TabooTextWatcher implements TextWatcher {
    private final AddTabooActivity activity;

    TabooTextWatcher(AddTabooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentKey = activity.nameEdit.getText().toString();
        // Needs non-empty text and a non-null searchKey unequal to the trimmed text; unlike the
        // surgery watcher, the selected item's name is not compared, and the flag is never
        // cleared.
        if (!StringUtil.isEmpty(currentKey))
            if (activity.searchKey != null
                    && !activity.searchKey.equals(StringUtil.trimToEmpty(currentKey)))
                activity.canSearch = true;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
