/*
 * Holds the five text views of one service row, filled by ServiceRecordAdapter.getView.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.widget.TextView;

class ServiceViewHolder {

	public TextView serviceNumber;
	public TextView content;
	public TextView time;
	public TextView progress;
	public TextView address;
}
