/*
 * Supplies the number wheel for one assessment indicator. The option at the given index holds
 * comma-separated values, each shown as a black 15 sp text row, and the wheel starts in the
 * middle.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.AssessItem;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.WheelVerticalView;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapter.WheelAdapter;

public class NumberWheelAdapter extends WheelAdapter {

	private AssessItem item;
	private WheelVerticalView wheel;
	private String[] values;

	public NumberWheelAdapter(Context context, AssessItem item,
			WheelVerticalView wheel, int index) {
		super(context, R.layout.picker_custom_number, 0);
		this.wheel = wheel;
		this.item = item;
		// The split happens once here, so later changes to the option's content do not reach the
		// wheel.
		values = ((IndicatorValue) item.getList().get(index)).getContent().split(",");
	}

	@Override
	public int getDefaultIndex() {
		// Middle entry, rounding up for even counts, e.g. 5 values give index 2 and 4 values give
		// index 2.
		return values.length / 2;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup viewGroup) {
		View view = super.getItem(index, convertView, viewGroup);
		TextView text = (TextView) view.findViewById(R.id.number);
		text.setTextColor(Color.BLACK);
		text.setTextSize(15);
		text.setText(values[index] + "");
		return view;
	}

	@Override
	public CharSequence getItemText(int index) {
		return values[index];
	}

	@Override
	public int getItemsCount() {
		return values.length;
	}
}
