/*
 * Feeds DeliveryOrder entries to a ListView as service rows. The constructor installs a
 * ServiceItemClickListener that opens details and a ServiceItemLongClickListener that starts the
 * delete flow. Both listeners find their order through the position tag that getView writes. After
 * a successful delete, ServiceDeleteCallback calls removeItem, which changes the caller's list in
 * place because items is stored by reference.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.personal.DeliveryOrder;

import java.util.List;

public class ServiceRecordAdapter extends BaseAdapter {

	Context context;
	List items;

	private AdapterView.OnItemClickListener itemClickListener = new ServiceItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ServiceItemLongClickListener(
			this);
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Drawable unreadDot;
	private ListView listView;

	public ServiceRecordAdapter(Context context, List records, ListView listView) {
		// The drawable's bounds are set to its minimum width and height.
		unreadDot = context.getResources().getDrawable(R.drawable.msg_unread_dot);
		unreadDot.setBounds(0, 0, unreadDot.getMinimumWidth(),
				unreadDot.getMinimumHeight());
		this.context = context;
		this.items = records;
		this.listView = listView;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Replaces any listeners the list already had with this adapter's click and long-press
		// pair.
		this.listView.setOnItemClickListener(null);
		this.listView.setOnItemLongClickListener(null);
		this.listView.setOnItemClickListener(itemClickListener);
		this.listView.setOnItemLongClickListener(itemLongClickListener);
	}

	/**
	 * Removes by index through List.remove(int); an out-of-range index throws
	 * IndexOutOfBoundsException. notifyDataSetChanged makes the list rebind its rows, which
	 * rewrites the position tags of the entries that shifted up.
	 */
	final void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
		listView.invalidate();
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
		// The id is the position, not the order id, so it changes after removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder;
		// New rows are inflated without a parent and cache their holder under tag_key_holder;
		// recycled rows reuse it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_history_serviceitem,
					null);
			holder = new ServiceViewHolder();
			holder.serviceNumber = (TextView) convertView
					.findViewById(R.id.recordServiceNumber);
			holder.content = (TextView) convertView
					.findViewById(R.id.recordServiceContent);
			holder.time = (TextView) convertView.findViewById(R.id.recordTime);
			holder.progress = (TextView) convertView
					.findViewById(R.id.recordProgress);
			holder.address = (TextView) convertView
					.findViewById(R.id.recordServiceAddress);
			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (ServiceViewHolder) convertView
					.getTag(R.id.tag_key_holder);
		}
		DeliveryOrder deliveryOrder = (DeliveryOrder) items.get(position);
		if (deliveryOrder != null) {
			// The position tag is what both listeners read; rows whose entry is null keep the tags
			// from their previous binding.
			convertView.setTag(R.id.tag_key_position, position);
			convertView.setTag(R.id.tag_key_record_id, deliveryOrder.getId());
			holder.serviceNumber.setText(deliveryOrder.getCode());
			holder.content.setText(deliveryOrder.getName());
			holder.time.setText(deliveryOrder.getDateTime());
			holder.address.setText(deliveryOrder.getAddress());
			holder.progress.setText(deliveryOrder.getStatus());
			deliveryOrder.getStock();
		}
		return convertView;
	}
}
