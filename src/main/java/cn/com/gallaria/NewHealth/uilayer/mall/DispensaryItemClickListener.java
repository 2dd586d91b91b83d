/*
 * Receives taps on the pharmacy list and looks up the Goods entry through the position tag the
 * adapter set on the row.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.mall.Goods;

/**
 * 药店列表点击事件
 */
class DispensaryItemClickListener implements AdapterView.OnItemClickListener {

	final DispensaryListAdapter adapter;

	DispensaryItemClickListener(DispensaryListAdapter ListItemAdapter) {
		this.adapter = ListItemAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		try {

			// A row with no position tag is ignored. A NullPointerException during the lookup is
			// caught and printed.
			Object objectId = view.getTag(R.id.tag_key_position);
			if (objectId != null) {
				int position2 = (Integer) objectId;

				Goods category = (Goods) this.adapter.items.get(position2);
				category.getFlag();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
}
