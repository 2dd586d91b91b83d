/*
 * Caches a grid cell's image and label views to skip lookups.
 */
package cn.com.gallaria.NewHealth.uilayer.healthcard;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView cardFace;
	public TextView cardName;
}
