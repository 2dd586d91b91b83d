/*
 * Shows the value chosen in the activity's wheel picker in the text view handed to this callback
 * whenever a selection is reported.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class ChronicTextCallback implements StringSelectListener {

    final AddChronicActivity activity;
    final TextView textView;

    ChronicTextCallback(AddChronicActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onSelected(String selected) {
        // Ignores the string argument and reads activity.picker instead, so that field must be set
        // before a selection fires.
        textView.setText(activity.picker.getSelectedValue());
    }
}
