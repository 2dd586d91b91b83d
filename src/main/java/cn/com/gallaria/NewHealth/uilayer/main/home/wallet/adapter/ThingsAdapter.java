/*
 * List adapter that shows KeyValue pairs from a caller-supplied list, one row per pair, with the
 * key as the thing name and the value as its number. Rows are recycled through ThingsHolder
 * objects kept in each view's tag.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.KeyValue;

import java.util.List;

public class ThingsAdapter extends BaseAdapter {
	private List dataContainer;
	private Context context;

	public ThingsAdapter(Context context, List dataContainer) {
		super();
		this.dataContainer = dataContainer;
		this.context = context;
		// Reading the size here means a null list throws a NullPointerException at construction
		// rather than at first layout.
		Log.e("size", "" + dataContainer.size());
	}

	@Override
	public int getCount() {
		return dataContainer.size();
	}

	@Override
	public Object getItem(int position) {
		return dataContainer.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThingsHolder holder = null;

		if (convertView == null) {
			holder = new ThingsHolder(this);
			convertView = View.inflate(context,
					R.layout.item_wallet_account_center_things, null);
			holder.thingNameText = (TextView) convertView
					.findViewById(R.id.thing);
			holder.thingNumberText = (TextView) convertView
					.findViewById(R.id.thing_number);
			holder.thingItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.thingsItem);
			convertView.setTag(holder);
		} else {
			holder = (ThingsHolder) convertView.getTag();
		}

		// Every element must be a KeyValue, or this cast throws ClassCastException.
		holder.thingNameText
				.setText(((KeyValue) dataContainer.get(position)).getKey());
		holder.thingNumberText
				.setText(((KeyValue) dataContainer.get(position)).getValue());
		return convertView;
	}
}
