/*
 * Binds fill-in options, where each row shows an answer and a unit. Tapping a row opens either a
 * date dialog or a number wheel popup, and the chosen text is written into that option's value.
 * The answers list holds, for each option, either the literal "null" or the option's key. The date
 * and wheel listeners join it with commas into the item's value. init sizes answers, binds row
 * clicks, and then restores earlier answers from the stored value.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess.ChoiceQuestionPage;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.AssessItem;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.WheelVerticalView;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapter.WheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*问答题适配器类*/
public class TextChoiceAdapter extends AssessOptionAdapter {

	/**
	 * Raw list of strings with one entry per option, indexed like item.getList(). "null" marks an
	 * option as unanswered.
	 */
	List answers;

	public TextChoiceAdapter(Activity context, AssessItem item,
			ListView listView, ChoiceQuestionPage matrix) {
		super(context, item, listView, matrix);
	}

	/**
	 * view must be the row's answer TextView, and format is used to parse its current text into a
	 * start date.
	 */
	final void showDatePicker(View view, int position, String format) {// 显示日期选择器
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View timePickerView = View.inflate(activity, R.layout.dialog_datetime,
				null);
		// Hides the time section of the shared layout, so only the date picker shows.
		timePickerView.findViewById(R.id.time_layout).setVisibility(View.GONE);
		DatePicker picker = (DatePicker) timePickerView
				.findViewById(R.id.date_picker);
		builder.setView(timePickerView);
		// Starts at the current time. This stays in place if the text is empty or fails to parse.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		String curr = ((TextView) view).getText().toString();
		if (!TextUtils.isEmpty(curr)) {
			try {
				// On a ParseException the stack trace is printed and the calendar keeps the
				// current time.
				Date date = new SimpleDateFormat(format).parse(curr);
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// No change listener is passed, so the picker is only read when OK is pressed.
		picker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
		builder.setTitle("选取时间");
		// There is only a positive button, so closing the dialog any other way leaves the answer
		// and state unchanged.
		builder.setPositiveButton("确定", new DatePickedListener(this, picker,
				view, position));
		builder.create().show();
	}

	/**
	 * The dismiss listener saves the wheel's current item on every close, whether from the exit
	 * button or a touch outside.
	 */
	final void attachDismissListener(PopupWindow pw, WheelAdapter adapter,
			WheelVerticalView wheel, int position) {
		pw.setOnDismissListener(new WheelDismissListener(this, adapter, wheel,
				position));
	}

	/**
	 * Only runs when the stored value contains "key". Among the first N options, where N is the
	 * number of comma-separated parts, it marks as answered each one whose part is not "null",
	 * by writing that option's own key.
	 */
	private void restoreAnswers() {
		if (item.getValue() != null) {
			if (!item.getValue().equals("")) {
				String answer = item.getValue();
				if (answer.contains("key")) {
					String[] cs = answer.split(",");
					for (int i = 0; i < cs.length; i++) {
						if (!cs[i].trim().equals("null")) {
							answers.set(i, ((IndicatorValue) item.getList().get(i)).getKey());
						}
					}
				}
			}
		}
	}

	/**
	 * Marks every option "null". On the first call it also creates the list, sized to the option
	 * count.
	 */
	private void resetAnswers() {
		if (answers == null) {
			answers = new ArrayList();
			for (int i = 0; i < item.getList().size(); i++) {
				answers.add("null");
			}
		} else {
			for (int i = 0; i < item.getList().size(); i++) {
				answers.set(i, "null");
			}
		}
	}

	private void bindItemClickListener() {
		listView.setOnItemClickListener(new WheelItemClickListener(this));
	}

	@Override
	protected void init() {
		// Must run before restoreAnswers, which writes into the list built here.
		resetAnswers();
		bindItemClickListener();
		restoreAnswers();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(activity,
				R.layout.item_manage_start_assess_wheel_body, null);
		TextView answer = (TextView) convertView.findViewById(R.id.answer);
		TextView unit = (TextView) convertView.findViewById(R.id.unit);
		unit.setText(((IndicatorValue) item.getList().get(position)).getUnit());
		// An unanswered row shows empty text even if the option has a value. An answered row shows
		// the option's value.
		if (answers.get(position).equals("null")) {
			answer.setText("");
		} else {
			answer.setText(((IndicatorValue) item.getList().get(position)).getValue());
		}
		return convertView;
	}

}
