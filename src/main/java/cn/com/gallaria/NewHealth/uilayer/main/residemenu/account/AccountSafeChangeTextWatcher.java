/*
 * Keeps the change-confirm button enabled only while all three inputs hold non-blank text, and
 * recomputes this after each edit it observes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本输入框监听
 */
class AccountSafeChangeTextWatcher implements TextWatcher {

    final AccountSafeChangeActivity activity;

    AccountSafeChangeTextWatcher(AccountSafeChangeActivity activity) {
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
        // Trimming makes a field of only spaces count as empty. For example, "  " in the
        // new-password field keeps the button disabled even when the other two fields are filled.
        if (!activity.currentPasswordInput.getText().toString().trim().equals("") && !activity.newPasswordInput.getText().toString().trim().equals("") && !activity.confirmPasswordInput.getText().toString().trim().equals("")) {
            activity.changeConfirmButton.setEnabled(true);
        } else {
            activity.changeConfirmButton.setEnabled(false);
        }

    }

}
