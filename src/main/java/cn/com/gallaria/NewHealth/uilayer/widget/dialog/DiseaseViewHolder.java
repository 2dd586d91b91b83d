/*
 * Caches one row's check icon and text views so a recycled row skips repeated `findViewById`
 * lookups.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class DiseaseViewHolder {
	
	final DiseaseAdapter adapter;
	DiseaseViewHolder (DiseaseAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView checkBox;
	TextView nameView, typeView;
}
