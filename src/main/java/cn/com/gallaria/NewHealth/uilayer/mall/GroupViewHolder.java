/*
 * Holds a group row's marker line, label and background layout for reuse.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class GroupViewHolder {
	public View lineView;
	public TextView textView;
	public LinearLayout layout;
}
