/*
 * Selection listener that writes the string passed to onSelected straight into the TextView it was
 * constructed with for an AddSomkeActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class SmokeTextSetter implements StringSelectListener {
    private final TextView textView;
    private final AddSomkeActivity activity;

    SmokeTextSetter(AddSomkeActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onSelected(String selected) {
        textView.setText(selected);
    }

}
