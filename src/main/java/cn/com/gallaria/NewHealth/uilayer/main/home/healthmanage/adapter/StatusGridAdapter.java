/*
 * Base for three-column grids of MemberGoods. Each real cell loads its icon, sizes it after layout
 * and picks a status image from the numeric status. Taps go to the subclass with the goods' ID and
 * status, and padding cells stay blank. Subclasses get a final say over the status image through
 * applyStatus.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HealthyManageFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.MemberGoods;

import java.util.List;

public abstract class StatusGridAdapter extends BaseAdapter {

	protected Activity activity;
	protected List items;
	protected int count;

	public StatusGridAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;

		// pad the grid up to a full row of three
		if (this.items.size() % 3 == 0) {
			count = this.items.size();
		} else {
			// Rounds up to a multiple of three, e.g. 4 items give 4 + 3 - 1 = 6 cells.
			count = this.items.size() + 3 - this.items.size() % 3;
		}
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
		convertView = View.inflate(activity,
				R.layout.item_manage_service_gridview, null);

		if (position < items.size()) {
			MemberGoods item = (MemberGoods) items.get(position);

			ImageView icon = (ImageView) convertView.findViewById(R.id.img);
			HealthyManageFragmentActivity.loadImage(item.getIcon() , icon);
			// Registers a one-shot layout listener for each bound cell, since the cell width is
			// unknown until layout.
			sizeImageOnLayout(convertView , icon);

			ImageView status = (ImageView) convertView.findViewById(R.id.status);
			TextView times = (TextView) convertView.findViewById(R.id.times);
			
			// The status must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			int state = Integer.parseInt(item.getStatus());
			
			switch (state) {
			// -1 and 4 get the red note and show the times count. 0 to 3 get the waiting note and
			// 5 the ok note. 6 leaves the layout's defaults, and any other number throws.
			case -1:
			case 4:
				status.setImageDrawable(activity
						.getResources().getDrawable(R.drawable.img_rednote));
				times.setText(item.getTimes());
				times.setVisibility(View.VISIBLE);
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				status.setImageDrawable(activity
						.getResources().getDrawable(R.drawable.img_waitnote));
				times.setVisibility(View.GONE);
				break;
			case 5:
				status.setImageDrawable(activity
						.getResources().getDrawable(R.drawable.img_oknote));
				times.setVisibility(View.GONE);
				break;
			case 6:
				break;
			default: throw new RuntimeException("获取服务状态异常！");
			}
			
			applyStatus(status);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(((MemberGoods) items.get(position)).getName());
			TextView number = (TextView) convertView.findViewById(R.id.number);
			// The number label shows the goods' ID.
			number.setText(((MemberGoods) items.get(position)).getId());
			
			convertView.setOnClickListener(new StatusClickListener(this, item));
		}

		return convertView;
	}
	
	public void sizeImageOnLayout(View parent, ImageView image){
		ViewTreeObserver vto = parent.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ImageSizeLayoutListener(this, parent , image));
	}
	
	protected abstract void applyStatus(ImageView status);
	
	protected abstract void onServiceClick(String id, String type);
}
