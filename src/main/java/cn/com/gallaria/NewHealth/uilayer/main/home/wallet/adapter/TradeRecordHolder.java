/*
 * Keeps the six views of one TradeRecordAdapter row, stored in the row's tag so getView can rebind
 * a recycled row without looking its views up again.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class TradeRecordHolder {
	final TradeRecordAdapter adapter;
	
	public TextView descriptionText;
	public TextView dateText;
	public TextView costText;
	public TextView nameText;
	public TextView statusText;
	public RelativeLayout itemLayout;

	TradeRecordHolder(TradeRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
