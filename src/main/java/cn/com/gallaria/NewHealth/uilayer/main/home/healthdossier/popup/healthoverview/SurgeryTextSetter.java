/*
 * Selection listener that shows the passed string in the TextView given at construction, on behalf
 * of an AddSurgeryActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class SurgeryTextSetter implements StringSelectListener {
    private final TextView textView;
    private final AddSurgeryActivity activity;

    SurgeryTextSetter(AddSurgeryActivity activity, TextView surgeryTimeView) {
        this.activity = activity;
        this.textView = surgeryTimeView;
    }

    @Override
    public void onSelected(String selected) {
        textView.setText(selected);
    }

}
