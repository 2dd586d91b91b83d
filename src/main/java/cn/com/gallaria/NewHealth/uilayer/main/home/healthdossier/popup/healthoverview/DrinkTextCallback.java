/*
 * Sets the given text view to the value currently selected in the activity's agePicker when a
 * selection is reported.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class DrinkTextCallback implements StringSelectListener {

    final AddDrinkActivity activity;
    final TextView textView;

    DrinkTextCallback(AddDrinkActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onSelected(String selected) {
        // The string argument is ignored; agePicker must be non-null when this runs.
        textView.setText(activity.agePicker.getSelectedValue());
    }
}
