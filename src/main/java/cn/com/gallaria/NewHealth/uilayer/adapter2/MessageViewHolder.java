/*
 * Holds the views of one message row, including the date header layout, icon and text that bindTip
 * shows or hides for each row.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageViewHolder {

	public TextView content;
	public TextView typeText;
	public TextView time;
	public TextView readStatus;
	public ImageView readDot;
	public TextView tipTime;
	public ImageView tipIcon;
	public RelativeLayout tipLayout;
}
