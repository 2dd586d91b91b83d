/*
 * Handles the OK button of the plain date picker: it writes the picked date into the target view
 * as year-month-day with dashes, then cancels the dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

class DatePickerClickListener implements
		android.content.DialogInterface.OnClickListener {
	final DateTimeDialogs owner;
	final DatePicker picker;
	final int targetType;
	final View targetView;

	DatePickerClickListener(DateTimeDialogs dateTimeDialogs,
			DatePicker datePicker, int i, View view) {
		super();
		owner = dateTimeDialogs;
		picker = datePicker;
		targetType = i;
		targetView = view;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		StringBuffer value = new StringBuffer();
		// DatePicker months are zero-based, hence the +1, and month and day are padded to two
		// digits. A month index of 2 with day 5 is written as ...-03-05.
		value.append(String.format("%d-%02d-%02d",
				Integer.valueOf(picker.getYear()), Integer.valueOf(picker
						.getMonth() + 1), Integer.valueOf(picker
						.getDayOfMonth())));
		Log.i("TimePickerDialog", value.toString());
		// targetType 0, 1 and 2 cast the view to TextView, EditText and Button. Any other value
		// leaves the view untouched, but the dialog still closes.
		if (targetType == 0) {
			TextView de = (TextView) targetView;
			de.setText(value.toString());
		} else if (targetType == 1) {
			EditText de = (EditText) targetView;
			de.setText(value.toString());
		} else if (targetType == 2) {
			Button de = (Button) targetView;
			de.setText(value.toString());
		}
		dialogInterface.cancel();

	}
}
