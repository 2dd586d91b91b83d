/*
 * Selection listener that fills the TextView it was built with from the AddTransfusionActivity
 * option popup's current value.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class TransfusionTextSetter implements StringSelectListener {
    private final TextView textView;
    private final AddTransfusionActivity activity;

    TransfusionTextSetter(AddTransfusionActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onSelected(String selected) {
        // The argument is overwritten, so the text comes from optionPopup.getSelectedValue()
        // instead.
        selected = activity.optionPopup.getSelectedValue();
        textView.setText(selected);
    }

}
