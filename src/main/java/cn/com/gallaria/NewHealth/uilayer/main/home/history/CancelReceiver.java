/*
 * Listens for a cancellation broadcast and marks the history screen's selected entry as cancelled.
 * It reads the screen's state directly: tabIndex picks which list and adapter to touch, and
 * currentPosition picks the entry within that list. The entity field and the matching key in its
 * JSON extra are both updated, so the two copies agree. The adapter is then notified so the row
 * redraws. A false or missing cancelSuccess flag, or a currentPosition of -1, leaves everything
 * untouched.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.entity.personal.Appointment;
import cn.com.gallaria.NewHealth.protocol.entity.personal.DeliveryOrder;
import cn.com.gallaria.NewHealth.protocol.entity.personal.RecordDetail;

import org.json.JSONException;
import org.json.JSONObject;

/** 取消接收器 */
class CancelReceiver extends BroadcastReceiver {

	final HistoryActivity activity;

	CancelReceiver(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 取消成功
		Bundle extra = intent.getExtras();
		if (extra != null
				&& extra.containsKey("cancelSuccess")) {
			boolean success = intent.getExtras().getBoolean(
					"cancelSuccess");
			if (success) {
				try {
					// -1 is the screen's no-selection value; any other value is used as an index
					// into the list for the current tab.
					if (activity.currentPosition != -1) {
						// 更新状态至"已取消"
						Log.e("HistoryActivity", "currentPosition = "+activity.currentPosition);
						switch (activity.tabIndex) {
						case 0:// 全部记录得状态更新
							RecordDetail record = (RecordDetail) activity.records
									.get(activity.currentPosition);
							// In the all-records list, only booking rows ("books") carry a
							// progress and only service rows ("services") carry a status note;
							// rows with any other code are just redrawn.
							String code = record.getCode();
							JSONObject extra1 = record.getExtra();
							// 预约
							if ("books".equals(code)) {
								record.setProgress(-1);
								extra1.put("progress", -1);
							}
							// 配送
							if ("services".equals(code)) {
								record.setNote("已取消");
							}
							activity.historyAdapter.notifyDataSetChanged();
							
							activity.listView.invalidate();
							break;
						case 1:// 预约间的状态的更新
							Appointment appointment = (Appointment) activity.consultList
									.get(activity.currentPosition);
							appointment.setProgress(-1);
							JSONObject extra2 = appointment.getExtra();
							extra2.put("progress", -1);
							activity.consultAdapter
									.notifyDataSetChanged();
							activity.listView.invalidate();
							break;
						case 2:// 服务间的状态的更新
							DeliveryOrder order = (DeliveryOrder) activity.serviceList
									.get(activity.currentPosition);
							order.setStatus("已取消");
							JSONObject extra3 = order.getExtra();
							extra3.put("status", "已取消");
							activity.serviceAdapter
									.notifyDataSetChanged();
							activity.listView.invalidate();
							break;
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
