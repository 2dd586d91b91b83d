/*
 * On a tap, toasts the value stored under the row's record-id tag and does nothing else.
 * TaskRecordAdapter.getView sets that tag to the item's getName() result.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final TaskRecordAdapter adapter;

	TaskItemClickListener(TaskRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String recordId = (String) view
				.getTag(R.id.tag_key_record_id);
		Toast.makeText(adapter.context, "recordId = " + recordId,
				Toast.LENGTH_SHORT).show();
	}
}
