/*
 * Writes the date chosen in a DatePickerDialog into a TextView as year.month.day, with month and
 * day passed through the activity's padTwoDigits.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final TextView dateView;
	final MedicalRecordsPopupAddRecodActivity activity;

	DateSetListener(MedicalRecordsPopupAddRecodActivity activity, TextView dateView) {
		this.activity = activity;
		this.dateView = dateView;
	}

	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		// DatePicker months start at zero, so month + 1 is needed; a March date arrives as month 2
		// and is padded as 3.
		dateView.setText(year + "." + activity.padTwoDigits(month + 1) + "." + activity.padTwoDigits(dayOfMonth));
	}
}
