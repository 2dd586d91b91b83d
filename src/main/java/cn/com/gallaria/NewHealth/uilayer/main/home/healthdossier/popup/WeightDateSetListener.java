/*
 * Writes the date chosen in the dialog into the target text view as year.month.day. The picker's
 * month is zero-based, so one is added and index 0 shows as 1.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class WeightDateSetListener implements DatePickerDialog.OnDateSetListener {
    final WeightPopupActivity activity;
    final TextView view;

    WeightDateSetListener(WeightPopupActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.view.setText(year + "." + (monthOfYear + 1) + "." + dayOfMonth);
    }
}
