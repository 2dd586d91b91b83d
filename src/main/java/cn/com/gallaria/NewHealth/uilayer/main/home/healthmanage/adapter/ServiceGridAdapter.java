/*
 * Base for three-column service grids of PlaceholderItem cells. Real cells get a fixed icon, an ok
 * status image, a name and a number, and a tap goes to the subclass's onServiceClick. Padding
 * cells stay empty, and subclasses decide whether the status image shows.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.PlaceholderItem;

import java.util.List;

public abstract class ServiceGridAdapter extends BaseAdapter {

	protected Activity activity;
	protected List items;
	protected int count;

	public ServiceGridAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;

		// The outer % 3 makes a full last row add nothing, e.g. 7 items give 7 + 2 = 9 and 6 items
		// give 6 + 0 = 6.
		count = this.items.size() + (3 - this.items.size() % 3) % 3;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position < items.size() ? items.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so padding cells need no reset of earlier content.
		convertView = View.inflate(activity,
				R.layout.item_manage_service_gridview, null);

		if (position < items.size()) {
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			img.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_fpg));
			ImageView status = (ImageView) convertView.findViewById(R.id.status);
			status.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.img_oknote));
			// Called after the status image is set, so subclasses only choose its visibility.
			showStatusIcon(status);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(((PlaceholderItem) items.get(position)).getName());
			TextView number = (TextView) convertView.findViewById(R.id.number);
			number.setText(((PlaceholderItem) items.get(position)).getNumber());
			
			convertView.setOnClickListener(new ServiceClickListener(this));
		}
		
		return convertView;
	}
	
	protected abstract void showStatusIcon(ImageView status);
	
	protected abstract void onServiceClick();
}
