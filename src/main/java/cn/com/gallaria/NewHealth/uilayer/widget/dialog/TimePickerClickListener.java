/*
 * Handles the OK button of the time picker: it writes the picked hour and minute into the target
 * view, then cancels the dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

class TimePickerClickListener implements
		android.content.DialogInterface.OnClickListener {
	final DateTimeDialogs owner;
	final TimePicker picker;
	final int targetType;
	final View targetView;

	TimePickerClickListener(DateTimeDialogs dateTimeDialogs,
			TimePicker timePicker, int i, View view) {
		super();
		owner = dateTimeDialogs;
		picker = timePicker;
		targetType = i;
		targetView = view;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// 获取TimePicker时间
		StringBuffer value = new StringBuffer();
		int currentHour = picker.getCurrentHour();
		int currentMinute = picker.getCurrentMinute();
		// The values are appended as plain ints without padding, so 9 hours and 5 minutes gives
		// 9:5, while 14 and 30 gives 14:30.
		value.append(currentHour).append(":").append(currentMinute);
		Log.i("TimePickerDialog", value.toString());

		// targetType 0, 1 and 2 cast to TextView, EditText and Button; any other value writes
		// nothing, but the dialog still closes.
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
