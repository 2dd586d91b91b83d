/*
 * Caches the views of one ThingsAdapter row so a recycled row can be rebound without new
 * findViewById lookups.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ThingsHolder {
	final ThingsAdapter adapter;
	
	public TextView thingNameText;
	public TextView thingNumberText;
	public RelativeLayout thingItemLayout;

	ThingsHolder(ThingsAdapter adapter) {
		this.adapter = adapter;
	}
}
