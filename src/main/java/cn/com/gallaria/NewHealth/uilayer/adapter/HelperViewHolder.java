/*
 * Holds a helper row's title and divider views so getView can skip repeated lookups.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;
import android.widget.TextView;

class HelperViewHolder {
	public TextView titleView;
	public View dividerView;
}
