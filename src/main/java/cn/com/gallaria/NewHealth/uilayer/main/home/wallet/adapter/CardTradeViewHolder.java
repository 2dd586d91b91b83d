/*
 * Caches one trade row's child views so that getView looks them up only when the row is first
 * inflated.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class CardTradeViewHolder{

	final CardTradeAdapter adapter;

	CardTradeViewHolder(CardTradeAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView descriptionText;
	public TextView dateText;
	public TextView costText;
	public TextView nameText;
	public TextView statusText;
	public RelativeLayout rootLayout;
}
