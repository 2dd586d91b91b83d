/*
 * Selection listener that fills the TextView it was built with from the AddChronicActivity
 * picker's current value.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class ChronicTextSetter implements StringSelectListener {
    private final TextView textView;
    private final AddChronicActivity activity;

    ChronicTextSetter(AddChronicActivity activity, TextView chronicTimeView) {
        this.activity = activity;
        this.textView = chronicTimeView;
    }

    @Override
    public void onSelected(String selected) {
        // The argument is overwritten, so the shown text reflects picker.getSelectedValue() at the
        // moment of the callback, not what the caller passed.
        selected = activity.picker.getSelectedValue();
        textView.setText(selected);
    }

}
