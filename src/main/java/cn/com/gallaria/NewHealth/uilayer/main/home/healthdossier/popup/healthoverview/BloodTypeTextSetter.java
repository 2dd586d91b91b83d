/*
 * Selection listener that puts the chosen string into the TextView it was built with, using the
 * argument as passed rather than re-reading a popup.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class BloodTypeTextSetter implements StringSelectListener {
    private final TextView textView;
    private final AddBloodTypeActivity activity;

    BloodTypeTextSetter(AddBloodTypeActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onSelected(String selected) {
        textView.setText(selected);
    }

}
