/*
 * Feeds a wheel picker from a fixed array of strings, one wheel item per entry. Items are drawn
 * with the picker_custom_number layout and restyled to black 15sp text on every getItem call.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapter.WheelAdapter;

/**
 * Numeric Adapter
 */
public class NumberWheelAdapter extends WheelAdapter {
	// Values
	private String[] items;
    private String defaultValue;

	public NumberWheelAdapter(Context context,String[] items, String defaultValue) {
		super(context, R.layout.picker_custom_number,0);
		
		this.items = items;
        this.defaultValue = defaultValue;
	}

	/**
	 * getVisibleItemCount<br>
	 * 可见项数为总项数的一半<br>
	 */
	@Override
	public int getVisibleItemCount() {
        // Uses integer division: 9 items give 4 visible rows, and a single item gives 0.
        return items.length/2;
    }

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		TextView number = (TextView) view.findViewById(R.id.number);
		number.setTextColor(Color.BLACK);
		number.setTextSize(15f);
		// Concatenating with an empty string shows a null entry as the text null instead of
		// throwing.
		number.setText("" + items[index]);
		return view;
	}


	
	@Override
	public CharSequence getItemText(int index) {
		return items[index];
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

}
