/*
 * Builds the service list: an optional header row for bought services, then one row per card
 * group. Each row hosts a nested grid adapter over its items. boughtRows() shifts card indexes
 * past the header.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HealthyManageFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.MemberGoods;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.InnerGridView;

import java.util.List;

/**
 * Row 0 shows the bought services with a consult button when there are any; each other row shows one card group.
 */
public class ServiceListAdapter extends BaseAdapter {

	private List boughtItems;
	private List cardGroups;
	private ListView listView;
	Activity activity;

	public ServiceListAdapter(Activity activity, List boughtItems,
			List cardGroups, ListView listView) {
		this.listView = listView;
		this.boughtItems = boughtItems;
		this.cardGroups = cardGroups;
		this.activity = activity;
	}

	/**
	 * One header row when anything was bought, none otherwise.
	 */
	private int boughtRows() {
		return boughtItems.size() == 0 ? 0 : 1;
	}

	@Override
	public int getCount() {
		// Equals cardGroups.size() + boughtRows(), e.g. 2 bought items and 3 groups give 4 rows.
		return boughtItems.size() == 0 ? cardGroups.size() : cardGroups.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// With a header, position 2 maps to cardGroups.get(1), while the header position returns
		// the whole bought list.
		return position < boughtRows() ? boughtItems : cardGroups.get(position - boughtRows());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatusServiceGridAdapter adapter = null;
		if (position < boughtRows()) {
			// Both row types are inflated fresh each call, so a recycled view of the other type is
			// never reused.
			convertView = View.inflate(activity,
					R.layout.item_manage_service_listview_bought, null);
			TextView desc = (TextView) convertView.findViewById(R.id.desc);
			TextView consult = (TextView) convertView.findViewById(R.id.consult);
			desc.setText("在下方选择您已购买的服务！");
			consult.setText("咨   询");
			consult.setOnClickListener(new ConsultClickListener(this));
			adapter = new StatusServiceGridAdapter(activity, boughtItems);
		} else {
			convertView = View.inflate(activity,
					R.layout.item_manage_service_listview_card, null);
			ImageView cardIcon = (ImageView) convertView
					.findViewById(R.id.card_icon);
			TextView cardName = (TextView) convertView
					.findViewById(R.id.card_name);
			TextView phone = (TextView) convertView.findViewById(R.id.phone);
			// Each group must be a non-empty List of MemberGoods, since the card's icon, type and
			// code are read from its first element.
			List card = (List) cardGroups.get(position - boughtRows());
			HealthyManageFragmentActivity.loadImage(((MemberGoods) card.get(0)).getTypeIcon(), cardIcon);
			cardName.setText(((MemberGoods) card.get(0)).getType());
			phone.setText(((MemberGoods) card.get(0)).getCode());
			adapter = new StatusServiceGridAdapter(activity, card);
		}
		// Both row layouts must contain a gv_service grid.
		final InnerGridView services = (InnerGridView) convertView.findViewById(R.id.gv_service);
		services.setAdapter(adapter);
		return convertView;
	}
}
