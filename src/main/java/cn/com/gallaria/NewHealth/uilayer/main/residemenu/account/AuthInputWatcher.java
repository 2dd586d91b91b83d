/*
 * Keeps the upload button enabled only while the ID, name and card type fields all hold text,
 * rechecking all three after every edit.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.text.Editable;
import android.text.TextWatcher;

class AuthInputWatcher implements TextWatcher {
    
    final MySpaceAuthActivity activity;
    
    AuthInputWatcher(MySpaceAuthActivity activity){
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
        // Each field is trimmed first, so one holding only spaces counts as empty and keeps the
        // button disabled.
        if (activity.idCodeEdit.getText().toString().trim().equals("")
                || activity.nameEdit.getText().toString().trim().equals("")
                || activity.cardTypeView.getText().toString().trim().equals("")) {
            activity.uploadButton.setEnabled(false);
        } else {
            activity.uploadButton.setEnabled(true);

        }
    }

}
