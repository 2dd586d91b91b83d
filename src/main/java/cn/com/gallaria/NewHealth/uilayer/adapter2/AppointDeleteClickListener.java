/*
 * Runs when the confirmation dialog's delete button is pressed. It closes the dialog, reads the
 * row index from the long-pressed row's tag, and looks up that Appointment's id. It then posts the
 * id as bookid to the delete endpoint, with an AppointDeleteCallback bound to the same index
 * handling the reply. A record with no id gets a failure toast and no request.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.personal.Appointment;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class AppointDeleteClickListener implements View.OnClickListener {

	final AppointItemLongClickListener adapter;
	final AppAlertDialog dialog;
	final View view;

	AppointDeleteClickListener(AppointItemLongClickListener adapter,
			AppAlertDialog dialog, View view) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The index comes from the tag on the row view captured at long-press time, not from v; a
		// missing tag fails when unboxed to int.
		int position = (Integer) view.getTag(R.id.tag_key_position);
		String recordId = ((Appointment) adapter.adapter.records.get(position))
				.getId();
		if (recordId != null) {
			new HttpRequest(adapter.adapter.context,
					"https://h.health-service.example/Book/DeleteBook").addParam(
					"bookid", recordId).postParsed(
					new AppointDeleteCallback(this, position));
			Log.e("AppointRecordAdapter", "recordId = " + recordId);
		} else {
			Toast.makeText(adapter.adapter.context, "删除失败！",
					Toast.LENGTH_SHORT).show();
		}
	}
}
