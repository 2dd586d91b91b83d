/*
 * Fills the given text view with the value currently selected in the AddHWActivity picker whenever
 * a selection is reported.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class HwTextCallback implements StringSelectListener {

    final AddHWActivity activity;
    final TextView textView;

    HwTextCallback(AddHWActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onSelected(String selected) {
        // Ignores the string argument and requires activity.picker to be set.
        textView.setText(activity.picker.getSelectedValue());
    }
}
