/*
 * Lists intervention groups, one row per element of list, each row holding a nested grid built
 * from that element. Every call inflates a new row and a new InterveneGridAdapter, so rows are
 * never recycled.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.InnerGridView;

import java.util.List;

public class InterveneListAdapter extends BaseAdapter {

	private List list;
	private Activity activity;

	public InterveneListAdapter(Activity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(activity,
				R.layout.item_manage_intervene_listview, null);
		InnerGridView intervene = (InnerGridView) convertView
				.findViewById(R.id.gv_intervene);
		// Each list element must itself be a List of the grid's items, or this cast throws.
		intervene.setAdapter(new InterveneGridAdapter(activity,
				(List) list.get(position)));
		return convertView;
	}
}
