/*
 * Writes the time chosen in the dialog into the target text view as hour:minute, with both numbers
 * unpadded, so hour 9 and minute 5 show as 9:5.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

class BloodSugarTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TextView view;
    final BloodSugerPopupActivity activity;

    BloodSugarTimeSetListener(BloodSugerPopupActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.view.setText(hourOfDay + ":" + minute);
    }
}
