/*
 * Saves the result of the date dialog that TextChoiceAdapter.showDatePicker opens when its OK
 * button is pressed. It writes the picked year and month into the answer view, marks the row's
 * option as answered with its key, and stores the text as that option's value. It then rebuilds
 * the item's comma-joined answer string, refreshes, and closes the dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;

/*日期选择监听器*/
class DatePickedListener implements DialogInterface.OnClickListener {
	final TextChoiceAdapter adapter;
	final DatePicker picker;
	final View view;
	final int position;

	DatePickedListener(TextChoiceAdapter adapter, DatePicker picker,
			View view, int position) {
		this.adapter = adapter;
		this.picker = picker;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuffer buffer = new StringBuffer();
		// DatePicker months are zero-based, so one is added and padded: month index 0 becomes
		// "01".
		buffer.append(String.format("%d-%02d", picker.getYear(),
				picker.getMonth() + 1));
		((TextView) view).setText(buffer.toString());
		// 更新状态
		adapter.answers.set(position,
				((IndicatorValue) adapter.item.getList().get(position)).getKey());
		((IndicatorValue) adapter.item.getList().get(position)).setValue(buffer.toString());
		// Each slot adds its key or "null" plus a comma, so the result always ends in a comma,
		// e.g. "null,k2," for two options with only the second answered.
		String answers = "";
		for (int i = 0; i < adapter.answers.size(); i++) {
			answers += adapter.answers.get(i) + ",";
		}
		adapter.item.setValue(answers);
		adapter.refresh();
		dialog.cancel();
	}
}
