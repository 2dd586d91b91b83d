/*
 * Opens ServiceDetailActivity for a tapped service row. It reads the row index from the view tag
 * and records it on the hosting HistoryActivity as the current position. It then passes the
 * order's id, personal goods id and extra JSON as strings in a bundle, and starts the activity
 * with a slide-in transition. Rows without a position tag are ignored.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.personal.DeliveryOrder;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.detail.ServiceDetailActivity;

import org.json.JSONObject;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {

	final ServiceRecordAdapter adapter;

	ServiceItemClickListener(ServiceRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Object object = view.getTag(R.id.tag_key_position);
			if (object != null) {
				// A null tag, meaning the row was never bound with an order, skips navigation
				// entirely.
				int index = (Integer) object;
				((HistoryActivity) adapter.context).setCurrentPosition(index);
				DeliveryOrder order = (DeliveryOrder) adapter.items.get(index);
				String orderId = order.getId();
				JSONObject jsonObject = order.getExtra();
				Intent intent = new Intent(adapter.context, ServiceDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("serviceId", orderId);
				bundle.putString("personalGoodsId", order.getPersonalGoodsId());
				// A null extra makes toString throw NullPointerException; the catch below prints
				// it and nothing is started.
				bundle.putString("jsonData", jsonObject.toString());
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);
				((Activity) adapter.context)
						.overridePendingTransition(R.anim.push_in_right,
								R.anim.push_out_right);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
