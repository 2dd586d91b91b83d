/*
 * Feeds a three-column grid of HealthItem cells and pads the count so the last row is full. Cell
 * views are reused through ViewHolder tags. Real cells show the icon, number and code and open the
 * assessment on tap. Padding cells stay blank and ignore taps.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HealthyManageFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.HealthItem;

import java.util.List;

public class AssessGridAdapter extends BaseAdapter {

	protected Activity activity;
	/**
	 * Raw list whose elements are HealthItem. AssessClickListener also reads it by position.
	 */
	protected List items;
	protected int count;

	public AssessGridAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;

		// pad the grid up to a full row of three
		if (this.items.size() % 3 == 0) {
			count = this.items.size();
		} else {
			// Rounds up to the next multiple of three, e.g. 7 items give 7 + 3 - 1 = 9 cells, two
			// of them padding.
			count = this.items.size() + 3 - this.items.size() % 3;
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Padding positions return the position as an Integer instead of a HealthItem.
		return position < items.size() ? items.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.item_manage_assess_gridview, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		}
		else{
			// A recycled view may come from a padding cell or a real one, so both branches below
			// must set visibility and the click listener explicitly.
			holder = (ViewHolder) convertView.getTag();
		}

		if (position < items.size()) {

			holder.icon.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.number.setVisibility(View.VISIBLE);

			HealthItem item = (HealthItem) items.get(position);

			HealthyManageFragmentActivity.loadImage(item.getIcon() , holder.icon);
			holder.name.setText(((HealthItem) items.get(position)).getNo());
			holder.number.setText(((HealthItem) items.get(position)).getCode());
			
			convertView.setOnClickListener(new AssessClickListener(this , item , position));
			
		} else {
			holder.icon.setVisibility(View.INVISIBLE);
			holder.name.setVisibility(View.INVISIBLE);
			holder.number.setVisibility(View.INVISIBLE);
			// Clears any listener left from a real cell this view was bound to before.
			convertView.setOnClickListener(null);
		}

		return convertView;
	}
}
