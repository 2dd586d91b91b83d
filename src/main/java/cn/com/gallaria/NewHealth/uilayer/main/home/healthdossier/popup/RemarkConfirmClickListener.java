/*
 * Confirms a typed remark. After hiding the keyboard, it copies non-empty text into the
 * add_disease_remark view found under rootView, makes that view visible and removes the input row
 * from its container.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

class RemarkConfirmClickListener implements View.OnClickListener {
    final EditText input;
    final View inputRow;
    final View rootView;
    final ViewGroup container;
    final MedicalRecordsPopupAddRecodActivity activity;

    RemarkConfirmClickListener(MedicalRecordsPopupAddRecodActivity activity, EditText input, View rootView,
            ViewGroup container, View inputRow) {
        this.activity = activity;
        this.input = input;
        this.rootView = rootView;
        this.container = container;
        this.inputRow = inputRow;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(activity);

        String remark = input.getText().toString();
        // Empty input keeps the row in place and only shows a short toast, so the user can type
        // again; StringUtil.isEmpty decides what counts as empty.
        if (!StringUtil.isEmpty(remark)) {
            TextView remarkView = (TextView) rootView.findViewById(R.id.add_disease_remark);
            remarkView.setText(input.getText().toString());
            remarkView.setVisibility(View.VISIBLE);

            container.removeView(inputRow);
        } else {
            String message = "备注名称不能为空";
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
