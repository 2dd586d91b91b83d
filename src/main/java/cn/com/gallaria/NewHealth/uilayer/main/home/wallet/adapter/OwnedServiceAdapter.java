/*
 * List adapter that shows CardItem entries from a caller-supplied list, reusing rows through
 * OwnedServiceHolder objects kept in each view's tag. Each row shows the item's name and a count
 * built from its type plus "次". The constructor also makes the adapter the touch listener of the
 * given ListView, and onTouch returns false, so the list still handles every touch itself.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.CardItem;

import java.util.List;

public class OwnedServiceAdapter extends BaseAdapter implements
		View.OnTouchListener {
	/**
	 * The caller's list is stored as is, and getCount reads its size on every call, so the
	 * caller's edits appear after notifyDataSetChanged.
	 */
	private List dataContainer;
	private Context context;

	private ListView ownListView;

	public OwnedServiceAdapter(Context context, List dataContainer,
			ListView listView) {
		super();
		this.dataContainer = dataContainer;
		this.context = context;
		this.ownListView = listView;
		setOProperty();
	}

	private void setOProperty() {
		ownListView.setOnTouchListener(this);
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
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OwnedServiceHolder holder = null;

		// A fresh row is inflated and paired with a new holder, while a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new OwnedServiceHolder(this);
			convertView = View.inflate(context,
					R.layout.item_wallet_owned_service, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.countText = (TextView) convertView.findViewById(R.id.count);
			holder.containerLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_owned_service);
			convertView.setTag(holder);
		} else {
			holder = (OwnedServiceHolder) convertView.getTag();
		}
		holder.nameText.setText(((CardItem) dataContainer.get(position))
				.getName());
		// For example, a CardItem whose type is "3" shows "3次".
		holder.countText.setText(((CardItem) dataContainer.get(position))
				.getType() + "次");
		return convertView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the ListView's own scrolling and clicks
		// still happen.
		return false;
	}

}
