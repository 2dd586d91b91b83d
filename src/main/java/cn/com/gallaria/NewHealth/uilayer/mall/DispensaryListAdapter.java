/*
 * Fills a pharmacy list from Goods records, one per row, showing rating, supplier name, price,
 * delivery scope and delivery charge as text. On construction it attaches a
 * DispensaryItemClickListener to the ListView and shares its items list with that listener through
 * package access. Rows are recycled, with a holder kept in a view tag.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.mall.Goods;

import java.util.List;

/**
 * 药店列表
 */
public class DispensaryListAdapter extends BaseAdapter {

	private static final String TAG = DispensaryListAdapter.class.getSimpleName();

	private Context context;
	private LayoutInflater inflater;
	List items;
	private ListView listView;
	/**
	 * Built with this adapter during field initialisation, before the constructor body runs, so
	 * the constructor can register it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new DispensaryItemClickListener(this);

	public DispensaryListAdapter(Context context, List items, ListView listView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Replaces any item click listener the list already had.
		this.listView.setOnItemClickListener(this.itemClickListener);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DispensaryViewHolder holder = null;

		if (convertView == null) {
			// Inflated without a parent, so the row's root layout params come from the ListView's
			// defaults.
			convertView = this.inflater.inflate(R.layout.activity_mall_drugdipensary_item, null);
			holder = new DispensaryViewHolder();
			holder.goodRateView = (TextView) convertView.findViewById(R.id.dipensaryGoodRate);
			holder.nameView = (TextView) convertView.findViewById(R.id.dipensaryName);
			holder.priceView = (TextView) convertView.findViewById(R.id.dipensaryPrice);
			holder.distributionView = (TextView) convertView.findViewById(R.id.dipensaryDistribution);
			holder.freightView = (TextView) convertView.findViewById(R.id.dipensaryFreight);
			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (DispensaryViewHolder) convertView.getTag(R.id.tag_key_holder);
		}

		// The position tag is written only for non-null entries; DispensaryItemClickListener reads
		// it to find the tapped item.
		Goods commentInfo = (Goods) this.items.get(position);
		if (commentInfo != null) {

			convertView.setTag(R.id.tag_key_position, position);

			holder.goodRateView.setText(commentInfo.getCommentRate());
			holder.nameView.setText(commentInfo.getSupplierName());
			holder.priceView.setText(commentInfo.getPrice());
			holder.distributionView.setText(commentInfo.getDistributeScope());
			holder.freightView.setText(commentInfo.getDeliveryCharge());
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is enabled, so the list passes each tap to the listener.
		return true;
	}
}
