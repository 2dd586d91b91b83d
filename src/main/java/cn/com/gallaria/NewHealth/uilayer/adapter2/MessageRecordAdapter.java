/*
 * Feeds SystemMessage entries to a ListView, one row per list entry, with a date header shown only
 * where the short date changes. The constructor installs a MessageItemClickListener, which calls
 * back into markRead with a message id and row position. markRead posts the id and hands both
 * values to a MessageMarkReadCallback. getView writes the row position and message id into view
 * tags that the click listener reads back. The items list is the caller's own list, stored by
 * reference, so changes to it are seen here after notifyDataSetChanged.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.personal.SystemMessage;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import java.util.List;

public class MessageRecordAdapter extends BaseAdapter {

	/**
	 * Package-private so MessageItemClickListener can reach the context and items directly.
	 */
	Context context;
	List items;
	ListView listView;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(
			this);

	public MessageRecordAdapter(Context context, List items, ListView listView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both item listeners are cleared first and only the click listener is installed, so the
		// list ends with no long-press listener.
		this.listView.setOnItemClickListener(null);
		this.listView.setOnItemLongClickListener(null);
		this.listView.setOnItemClickListener(itemClickListener);
	}

	// Shows the date header only on the first item of each date.
	private void bindTip(final RelativeLayout tipLayout, final TextView time,
			ImageView tipIcon, final SystemMessage message, int position) {
		// The message's short date must be non-null, since trim and equals are called on it.
		String deliminPoint = message.getShortDate();
		// Row 0 always shows the header; later rows compare with the previous entry's short date,
		// so dates A, A, B give visible, gone, visible.
		if (position == 0) {
			tipLayout.setVisibility(View.VISIBLE);
			time.setText(deliminPoint.trim());
		} else if (deliminPoint.equals(((SystemMessage) items.get(position - 1))
				.getShortDate())) {
			tipLayout.setVisibility(View.GONE);
		} else {
			tipLayout.setVisibility(View.VISIBLE);
			time.setText(deliminPoint.trim());
		}
	}

	/**
	 * Posts the id as messageID to the read endpoint; the callback receives this adapter, the id
	 * and the row position.
	 */
	final void markRead(String messageId, int position) {
		new HttpRequest(context,
				"https://h.health-service.example/Message/ReadSystemMessage")
				.addParam("messageID", messageId).postParsed(
						new MessageMarkReadCallback(this, messageId, position));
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
		// The id is the position itself, so it shifts whenever entries before it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageViewHolder holder;
		// A new row is inflated without a parent and keeps its holder under tag_key_holder; a
		// recycled row reuses that holder instead of looking views up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_message_center_item,
					null);
			holder = new MessageViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.recordMsgContent);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.recordMsgTypeText);
			holder.time = (TextView) convertView.findViewById(R.id.recordMsgTime);
			holder.readStatus = (TextView) convertView
					.findViewById(R.id.recordMsgReadStatus);
			holder.readDot = (ImageView) convertView
					.findViewById(R.id.recordMsgReadTipdot);
			holder.tipTime = (TextView) convertView.findViewById(R.id.itemTipTime);
			holder.tipIcon = (ImageView) convertView.findViewById(R.id.itemTipImg);
			holder.tipLayout = (RelativeLayout) convertView
					.findViewById(R.id.itemTipLayout);
			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (MessageViewHolder) convertView
					.getTag(R.id.tag_key_holder);
		}
		SystemMessage message = (SystemMessage) items.get(position);
		// A null entry leaves the row's tags and texts as they were from its previous binding.
		if (message != null) {
			convertView.setTag(R.id.tag_key_msg_id, message.getId());
			convertView.setTag(R.id.tag_key_position, position);
			holder.content.setText(message.getContent());
			holder.typeText.setText(message.getTitle());
			holder.time.setText(message.getShortTime());
			holder.tipTime.setText(message.getShortDate());
			// Unread messages show the dot; read ones use INVISIBLE, which hides it but keeps its
			// layout space.
			if (!message.isRead()) {
				holder.readDot.setVisibility(View.VISIBLE);
			} else {
				holder.readDot.setVisibility(View.INVISIBLE);
			}
			// bindTip sets the header's visibility and, when it is visible, replaces the text set
			// above with the trimmed date.
			bindTip(holder.tipLayout, holder.tipTime, holder.tipIcon, message,
					position);
		}
		return convertView;
	}
}
