/*
 * Shows a list of KeyPair entries as titled rows separated by dividers. The constructor registers
 * its own HelperItemClickListener on the given ListView, so taps open the matching page. Rows are
 * recycled through convertView, with a HelperViewHolder stored under a view tag so lookups happen
 * once per inflated row.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.KeyPair;

import java.util.List;

@SuppressWarnings("rawtypes")
public class HelperListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener itemClickListener = new HelperItemClickListener(this);
	Context context;
	List items;

	private ListView listView;

	/**
	 * The list is kept by reference, so later changes show after notifyDataSetChanged. listView
	 * must be non-null because the click listener is set on it here.
	 */
	public HelperListAdapter(Context context, final List items, ListView listView) {
		super();
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		if (result == null) {
			// Inflated without a parent, so the row root's XML layout params are not applied.
			result = inflater.inflate(R.layout.activity_helper_item, null);

			HelperViewHolder holder = new HelperViewHolder();
			holder.titleView = (TextView) result.findViewById(R.id.helperTitle);
			holder.dividerView = result.findViewById(R.id.helperDivider);
			result.setTag(R.id.tag_key_holder, holder);
		}
		
		HelperViewHolder holder = (HelperViewHolder)(result.getTag(R.id.tag_key_holder));
		
		KeyPair keyPair = (KeyPair) items.get(position);
		if (null == keyPair) {
			return result;
		}
		// The position tag is set only for non-null entries, after the null check.
		result.setTag(R.id.tag_key_position, position);
		holder.titleView.setText(keyPair.getKey());
		// The first row has no divider above it
		if(position == 0) {
			// Both branches are needed because a recycled row may arrive with its divider hidden
			// from position 0.
			holder.dividerView.setVisibility(View.GONE);
		}else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return result;
	}

}
