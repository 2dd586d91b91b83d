/*
 * Binds a list of bill records to rows of the card trade layout, one row per record, and reuses
 * row views through CardTradeViewHolder. Each row shows the record's name, pay time, note, a
 * signed amount and a success or failure mark.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.BillRecord;

import java.util.List;

/**
 * 交易记录列表适配器
 */
public class CardTradeAdapter extends BaseAdapter {
	private List items;
	private Context context;

	public CardTradeAdapter(Context context, List items, ListView listView) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardTradeViewHolder viewHolder;

			// A new row looks up its child views once and stores them in the holder, which becomes
			// its tag; a recycled row takes them back from the tag.
			if (convertView == null) {
			viewHolder = new CardTradeViewHolder(this);
			convertView = View.inflate(context, R.layout.item_wallet_cardtrade_record, null);
			viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.description);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.date);
			viewHolder.costText = (TextView) convertView.findViewById(R.id.cost);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.cute_name);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
			viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (CardTradeViewHolder) convertView.getTag();
		
		// Items must be BillRecord instances, or this cast throws.
		BillRecord item = (BillRecord) items.get(position);
		
		
		viewHolder.descriptionText.setText(item.getName());;
		viewHolder.dateText.setText(item.getPayTime());
		viewHolder.nameText.setText(item.getNote());
		int billType = item.getBillType();
		// Bill type 0 is shown as income, so an amount of 12 becomes +12 in yellow; any other type
		// makes it -12 in black.
		if (billType == 0){
			viewHolder.costText.setText("+"+item.getAmount());
			viewHolder.costText.setTextColor(context.getResources().getColor(R.color.yellow_f9426));
		}else{
			viewHolder.costText.setText("-"+item.getAmount());
			viewHolder.costText.setTextColor(context.getResources().getColor(R.color.black));
		}
		int  billStatus= item.getBillStatus();
		// Only status 0 reads as failed; every other value, including unexpected ones, reads as
		// success.
		if (billStatus == 0)
			viewHolder.statusText.setText("( 失败 )");
		else
			viewHolder.statusText.setText("( 成功 )");
		return convertView;
	}
	

}
