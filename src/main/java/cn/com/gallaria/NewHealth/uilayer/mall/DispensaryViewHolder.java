/*
 * Caches the five text views of one pharmacy row so recycled rows skip lookups.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.widget.TextView;

class DispensaryViewHolder {
	public TextView goodRateView;
	public TextView nameView;
	public TextView priceView;
	public TextView distributionView;
	public TextView freightView;
}
