/*
 * Holds the looked-up views of one OwnedServiceAdapter row, kept in the row's tag so getView can
 * skip findViewById when the row is reused.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class OwnedServiceHolder {
	final OwnedServiceAdapter adapter;
	
	public TextView nameText;
	public TextView countText;
	public RelativeLayout containerLayout;

	OwnedServiceHolder(OwnedServiceAdapter adapter) {
		this.adapter = adapter;
	}
}
