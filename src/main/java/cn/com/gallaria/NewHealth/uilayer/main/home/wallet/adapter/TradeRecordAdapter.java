/*
 * List adapter that renders BillRecord entries as trade rows. Each row shows the name, pay time
 * and note as text, the amount signed and coloured by bill type, and a success or failure label by
 * bill status. Rows are reused through TradeRecordHolder objects kept in each view's tag.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.BillRecord;

import java.util.List;

public class TradeRecordAdapter extends BaseAdapter {
	private List dataContainer;
	private Context context;

	public TradeRecordAdapter(Context context, List dataContainer) {
		super();
		this.dataContainer = dataContainer;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataContainer.size();
	}

	@Override
	public Object getItem(int position) {
		return dataContainer.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeRecordHolder holder = null;

		if (convertView == null) {
			holder = new TradeRecordHolder(this);
			convertView = View.inflate(context,
					R.layout.item_wallet_account_trade_record, null);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.description);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			holder.costText = (TextView) convertView.findViewById(R.id.cost);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.cute_name);
			holder.statusText = (TextView) convertView.findViewById(R.id.status);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item);
			convertView.setTag(holder);
		} else {
			holder = (TradeRecordHolder) convertView.getTag();
		}

		// The element is cast once per call, so every element must be a BillRecord.
		BillRecord record = (BillRecord) dataContainer.get(position);

		holder.descriptionText.setText(record.getName());
		holder.dateText.setText(record.getPayTime());
		holder.nameText.setText(record.getNote());
		// Bill type 0 gets a plus sign in yellow and any other value a minus sign in black; for
		// example, amount 50 with type 1 shows "-50".
		if (record.getBillType() == 0) {
			holder.costText.setText("+" + record.getAmount());
			holder.costText.setTextColor(context.getResources().getColor(
					R.color.yellow_f9426));
		} else {
			holder.costText.setText("-" + record.getAmount());
			holder.costText.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		// Only status 0 counts as failure, so any other value, not just 1, shows success.
		if (record.getBillStatus() == 0) {
			holder.statusText.setText("( 失败 )");
		} else {
			holder.statusText.setText("( 成功 )");
		}
		
		return convertView;
	}
}
