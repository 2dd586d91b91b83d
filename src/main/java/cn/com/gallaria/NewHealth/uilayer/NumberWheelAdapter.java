package cn.com.gallaria.NewHealth.uilayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapter.WheelAdapter;

public class NumberWheelAdapter extends WheelAdapter {
	// ===========================================================
	// 参数
	// ===========================================================

	/** The min value */
	private int minValue;

	/** The max value */
	private int maxValue;
	
	/** Suffix of value **/
	private String suffix;
	
	// ===========================================================
	// 构造函数
	// ===========================================================

	/**
	 * Constructor
	 * @param context the current context
	 * @param maxValue the wheel max value
	 * @param minValue the wheel min value
	 * @param suffix the suffix of value
	 */
	public NumberWheelAdapter(Context context, int maxValue, int minValue, String suffix) {
		// Current value layout resource
		super(context, R.layout.picker_custom_number, 0);
		// Note the argument order: the maximum comes before the minimum.
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.suffix = suffix;
	}

	// ===========================================================
	// 功能函数
	// ===========================================================

	@Override
	public int getDefaultIndex() {
		// This is the middle index. With min 10 and max 20 it gives index 5, which is value 15.
		return (maxValue - minValue) / 2;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		TextView numberView = (TextView)view.findViewById(R.id.number);
		numberView.setTextColor(Color.BLACK);
		numberView.setTextSize(15f);
		// The shown text carries the suffix, while getItemText returns the bare number.
		numberView.setText(minValue+index+suffix);
		return view;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		return "" + (minValue + index);
	}

	@Override
	public int getItemsCount() {
		// The upper bound is exclusive. With min 10 and max 20 there are 10 items, 10 to 19, and
		// 20 itself is not offered.
		return maxValue - minValue;
	}
}
