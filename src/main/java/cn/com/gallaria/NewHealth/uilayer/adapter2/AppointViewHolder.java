/*
 * Plain holder for the views of one appointment row: name, doctor, status, date, time and
 * department texts plus an icon.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class AppointViewHolder {

	public TextView name;
	public TextView doctor;
	public TextView status;
	public TextView date;
	public TextView time;
	public ImageView icon;
	public TextView department;
}
