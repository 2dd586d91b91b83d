/*
 * Feeds RecordItem entries to a ListView as task rows. The constructor installs a
 * TaskItemClickListener and a TaskItemLongClickListener on the list. getView stores the position
 * plus the item's name, count and summary in view tags, which the listeners read back later.
 * removeItem changes the caller's list in place, because items is kept by reference.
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
import cn.com.gallaria.NewHealth.protocol.entity.personal.RecordItem;

import java.util.List;

public class TaskRecordAdapter extends BaseAdapter {

	Context context;
	private List items;
	private AdapterView.OnItemClickListener itemClickListener = new TaskItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new TaskItemLongClickListener(
			this);
	@SuppressWarnings("unused")
	private Drawable unreadDot;
	private ListView listView;
	private LayoutInflater inflater;

	public TaskRecordAdapter(Context context, List records, ListView listView) {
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
	 * IndexOutOfBoundsException. The list is then told to rebind, so position tags are rewritten
	 * for the shifted rows.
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
		// The id is the position, so it is not stable across removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordTextHolder holder;
		// New rows are inflated without a parent and cache their holder under tag_key_holder;
		// recycled rows reuse it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_history_taskitem,
					null);
			holder = new RecordTextHolder();
			holder.firstText = (TextView) convertView
					.findViewById(R.id.recordServiceNumber);
			holder.secondText = (TextView) convertView
					.findViewById(R.id.recordServiceContent);
			holder.thirdText = (TextView) convertView
					.findViewById(R.id.recordTime);
			holder.fourthText = (TextView) convertView
					.findViewById(R.id.recordServiceAddress);
			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (RecordTextHolder) convertView
					.getTag(R.id.tag_key_holder);
		}
		RecordItem recordItem = (RecordItem) items.get(position);
		if (recordItem != null) {
			convertView.setTag(R.id.tag_key_position, position);
			// The record-id tag holds the item's name; TaskItemClickListener shows this value.
			convertView.setTag(R.id.tag_key_record_id, recordItem.getName());
			convertView.setTag(R.id.tag_key_progress, recordItem.getCount());
			convertView.setTag(R.id.tag_key_type, recordItem.getSummary());
			// The four generic text views show time, type, code and remark, in that order.
			holder.firstText.setText(recordItem.getTime());
			holder.secondText.setText(recordItem.getType());
			holder.thirdText.setText(recordItem.getCode());
			holder.fourthText.setText(recordItem.getRemark());
			recordItem.getCount();
		}
		return convertView;
	}
}
