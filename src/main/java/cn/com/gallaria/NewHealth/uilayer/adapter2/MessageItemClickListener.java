/*
 * On a tap in the message list, finds the SystemMessage at the position stored in the row's tag.
 * Only when that message is not yet read does it ask the adapter to mark it read on the server;
 * read messages produce just a log line.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.personal.SystemMessage;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageRecordAdapter adapter;

	MessageItemClickListener(MessageRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the tag written by MessageRecordAdapter.getView instead of the position argument,
		// so the row must have been bound first.
		int localPosition = (Integer) view.getTag(R.id.tag_key_position);
		SystemMessage message = (SystemMessage) adapter.items
				.get(localPosition);
		String msgId = message.getId();
		Log.i("MessageRecordAdapter", "bespeakId = " + message.getTopicId());
		if (!message.isRead()) {
			adapter.markRead(msgId, localPosition);
		}
	}
}
