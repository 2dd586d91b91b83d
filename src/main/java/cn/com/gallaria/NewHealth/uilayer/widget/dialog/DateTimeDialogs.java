/*
 * Builds date and time picker dialogs that read their starting value from a target view's text
 * and, on confirm, write the chosen value back into it. Each method inflates the same layout and
 * hides the section it does not need. It then sets the picker from the current time or the parsed
 * text, and hands the picker and target to a positive-button listener class that does the
 * formatting. The target must be a TextView or a subclass, because its text is read through a
 * TextView cast whatever targetType says.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.gallaria.NewHealth.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeDialogs {

	private Context context;

	public DateTimeDialogs(Context context) {
		this.context = context;
	}

	// targetType: 0 otherLabel 1 otherTextEdit 2 buttonLabel
	public void showDatePicker(final View targetView, final int targetType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View dialogView = View.inflate(context, R.layout.dialog_datetime, null);
		dialogView.findViewById(R.id.time_layout).setVisibility(View.GONE);
		final DatePicker datePicker = (DatePicker) dialogView
				.findViewById(R.id.date_picker);
		builder.setView(dialogView);

		// 获取当前值
		Calendar calendar = Calendar.getInstance();
		// The default is now. Empty text, or text that fails to parse, keeps this value, and the
		// parse error is only printed.
		calendar.setTimeInMillis(System.currentTimeMillis());
		TextView tv = (TextView) targetView;
		CharSequence sequence = tv.getText();
		String dateString = sequence.toString();
		if (!TextUtils.isEmpty(dateString)) {
			// Parsing always uses year-month-day with dashes, matching what
			// DatePickerClickListener writes, so reopening a filled field starts at that date.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				calendar.setTime(simpleDateFormat.parse(dateString));
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
		}
		// Calendar.MONTH is zero-based like DatePicker's month, so it is passed through unchanged.
		// No change listener is needed because the value is read on confirm.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);

		builder.setTitle("选取时间");
		builder.setPositiveButton("确定", new DatePickerClickListener(this,
				datePicker, targetType, targetView));
		builder.create().show();
	}

	public void showDatePickerWithFormat(final View targetView,
			final int targetType, final String format) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View dialogView = View.inflate(context, R.layout.dialog_datetime, null);
		dialogView.findViewById(R.id.time_layout).setVisibility(View.GONE);
		final DatePicker datePicker = (DatePicker) dialogView
				.findViewById(R.id.date_picker);
		builder.setView(dialogView);

		// 获取当前值
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		TextView tv = (TextView) targetView;
		CharSequence sequence = tv.getText();
		String dateString = sequence.toString();
		if (!TextUtils.isEmpty(dateString)) {
			// The caller's pattern parses the current text; on failure the calendar keeps the
			// current time.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			try {
				calendar.setTime(simpleDateFormat.parse(dateString));
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
		}
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);

		builder.setTitle("选取时间");
		builder.setPositiveButton("确定",
				new DatePickerFormatClickListener(this, format, datePicker,
						targetType, targetView));
		builder.create().show();
	}

	// targetType: 0 otherLabel 1 otherTextEdit 2 buttonLabel
	public void showTimePicker(final View targetView, final int targetType,
			String format) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View dialogView = View.inflate(context, R.layout.dialog_datetime, null);
		// Hides the date section so only the TimePicker shows.
		dialogView.findViewById(R.id.date_layout).setVisibility(View.GONE);
		// 换发TimePicker滚动选项
		final TimePicker timePickerView = (TimePicker) dialogView
				.findViewById(R.id.time_picker);
		builder.setView(dialogView);

		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// 设置TimePicker初始时间
		timePickerView.setIs24HourView(true);

		// 获取传入值
		TextView tv = (TextView) targetView;
		CharSequence sequence = tv.getText();
		String dateString = sequence.toString();
		// Only hour and minute are used from the parsed value. With format HH:mm, the text 09:05
		// gives hour 9 and minute 5.
		if (!TextUtils.isEmpty(dateString)) {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			try {
				calendar.setTime(formatter.parse(dateString));
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
		}

		// HOUR_OF_DAY matches the 24-hour mode set above, so values run from 0 to 23.
		timePickerView.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePickerView.setCurrentMinute(calendar.get(Calendar.MINUTE));

		builder.setTitle("选取时间");
		builder.setPositiveButton("确定", new TimePickerClickListener(this,
				timePickerView, targetType, targetView));
		builder.create().show();
	}

}
