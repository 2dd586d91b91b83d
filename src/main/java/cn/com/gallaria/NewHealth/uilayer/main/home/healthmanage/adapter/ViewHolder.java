/*
 * Caches the icon, name and number views of one assessment grid cell, so recycled cells skip
 * findViewById.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	
	final AssessGridAdapter adapter;
	
	ImageView icon;
	TextView name;
	TextView number;
	
	ViewHolder(AssessGridAdapter adapter) {
		this.adapter = adapter;
	}
}
