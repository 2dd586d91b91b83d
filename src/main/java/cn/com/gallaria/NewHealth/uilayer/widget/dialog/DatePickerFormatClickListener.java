/*
 * Handles the OK button of the date picker opened with an explicit format: it writes the picked
 * date into the target view with a separator chosen from that format, then cancels the dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

class DatePickerFormatClickListener implements
		android.content.DialogInterface.OnClickListener {
	final DateTimeDialogs owner;
	final String format;
	final DatePicker picker;
	final int targetType;
	final View targetView;

	DatePickerFormatClickListener(DateTimeDialogs dateTimeDialogs,
			String string, DatePicker datePicker, int i, View view) {
		super();
		owner = dateTimeDialogs;
		format = string;
		picker = datePicker;
		targetType = i;
		targetView = view;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		StringBuffer value = new StringBuffer();
		// Only the presence of a hyphen in the format is checked. A format containing '-' yields
		// dashes, and any other format yields dots; the format's own field order is not used.
		// Example: yyyy/MM/dd still produces year.month.day with dots.
		if (format.contains("-")) {
			// 从DatePicker中获取时间
			value.append(String.format("%d-%02d-%02d", Integer.valueOf(picker
					.getYear()), Integer.valueOf(picker.getMonth() + 1),
					Integer.valueOf(picker.getDayOfMonth())));
		} else {
			value.append(String.format("%d.%02d.%02d", Integer.valueOf(picker
					.getYear()), Integer.valueOf(picker.getMonth() + 1),
					Integer.valueOf(picker.getDayOfMonth())));
		}
		Log.i("TimePickerDialog", value.toString());

		// This uses the same targetType mapping as the plain date handler: 0 TextView, 1 EditText,
		// 2 Button, and other values leave the view unchanged.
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
