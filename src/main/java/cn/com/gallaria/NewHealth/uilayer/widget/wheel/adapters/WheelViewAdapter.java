package cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a WheelVerticalView asks of its adapter: how many items there are, the view of one item
 * and how many rows to show at once.
 */
public interface WheelViewAdapter {

	public int getItemsCount();

	/**
	 * The view of the item at index; convertView is an earlier view of this adapter to reuse, or
	 * null.
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	public int getVisibleItemCount();
}
