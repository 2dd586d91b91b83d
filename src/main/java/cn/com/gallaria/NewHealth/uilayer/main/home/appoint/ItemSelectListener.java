/*
 * Handles a pick from the last-visit popup. The chosen HttpResult is shown in lastVisitTime as its
 * url followed by its content type in brackets, and its message is kept as lastBookId.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.entity.HttpResult;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.ItemPickListener;

import java.util.List;

class ItemSelectListener implements ItemPickListener {
	final AppointAddEditActivity activity;

	ItemSelectListener(AppointAddEditActivity activity) {
		this.activity = activity;
	}

	public void onItemPicked(List list, int position) {
		HttpResult type = (HttpResult) list.get(position);
		// For url A and content type B the text reads A(B).
		activity.lastVisitTime.setText(type.getUrl() + "(" + type.getContentType() + ")");
		activity.lastVisitPopup.dismiss();
		activity.lastBookId = type.getMessage();
		Log.e("AppointAddEditActivity", "lastAppointId = " + type.getMessage());
	}
}
