package cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapters.WheelViewAdapter;

/**
 * Base of the wheel adapters: each item is the item layout, inflated once per row and reused.
 * With a non-zero text id the item's text is set into that TextView; with 0 the subclass fills
 * the view itself.
 */
public abstract class WheelAdapter implements WheelViewAdapter {

	protected Context context;
	private int itemLayout;
	private int itemTextId;

	public WheelAdapter(Context context, int itemLayout, int itemTextId) {
		this.context = context;
		this.itemLayout = itemLayout;
		this.itemTextId = itemTextId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		}
		if (itemTextId != 0) {
			((TextView) view.findViewById(itemTextId)).setText(getItemText(index));
		}
		return view;
	}

	public abstract CharSequence getItemText(int index);

	@Override
	public abstract int getItemsCount();

	/**
	 * The item a wheel starts at when nothing is chosen yet.
	 */
	public int getDefaultIndex() {
		return 0;
	}

	@Override
	public int getVisibleItemCount() {
		return 5;
	}
}
