/*
 * Enables the email confirm button only when both the current-email and new-email inputs hold
 * non-blank text after an edit.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本输入框监听器事件
 */
class AccountSafeEmailTextWatcher implements TextWatcher {

    final AccountSafeEmailChangeActivity activity;

    AccountSafeEmailTextWatcher(AccountSafeEmailChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only these two fields are checked, so the confirm-email input can stay empty while the
        // button is enabled. Text made only of whitespace counts as empty.
        if (!activity.currentEmailInput.getText().toString().trim().equals("") && !activity.newEmailInput.getText().toString().trim().equals("")) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }
}
