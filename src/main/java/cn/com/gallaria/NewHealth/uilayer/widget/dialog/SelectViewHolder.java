/*
 * Caches a select row's name and tick views; SelectAdapter.getView stores it in the row's tag.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class SelectViewHolder {
	final SelectAdapter adapter;
	TextView nameText;
	ImageView tickImage;

	SelectViewHolder(SelectAdapter selectadapter) {
		super();
		adapter = selectadapter;
	}
}
