/*
 * Fills one table row per InterveneRecord with its number, week and food, sport and monitoring
 * texts. The last three are colored by keywords found in them. Rows are inflated fresh on every
 * call.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.InterveneRecord;

import java.util.List;

public class InterveneTableAdapter extends BaseAdapter {

	private List list;
	private Activity activity;

	public InterveneTableAdapter(Activity activity, List list) {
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
				R.layout.item_manage_intervene_table, null);
		TextView number = (TextView) convertView.findViewById(R.id.number);
		TextView week = (TextView) convertView.findViewById(R.id.week);
		TextView foodTv = (TextView) convertView.findViewById(R.id.food);
		TextView sportTv = (TextView) convertView.findViewById(R.id.sport);
		TextView monitorTv = (TextView) convertView.findViewById(R.id.monitor);
		number.setText(((InterveneRecord) list.get(position)).getNumber());
		week.setText(((InterveneRecord) list.get(position)).getWeek());

		// The food, sport and monitor texts must be non-null, since contains is called on them.
		String food = ((InterveneRecord) list.get(position)).getFood();
		// The first marker text gives red, the second gives yellow, and anything else green. When
		// both appear, the first check wins.
		if (food.contains("吃多了")) {
			foodTv.setTextColor(activity.getResources().getColor(
					R.color.red_f93b26));
		} else if (food.contains("没吃")) {
			foodTv.setTextColor(activity.getResources().getColor(
					R.color.yellow_f9426));
		} else {
			foodTv.setTextColor(activity.getResources().getColor(
					R.color.green_32955c));
		}

		String sport = ((InterveneRecord) list.get(position)).getSport();
		// Sport runs the other way: full completion is green, half is yellow, and anything else is
		// red, e.g. "80%" shows red.
		if (sport.contains("100%")) {
			sportTv.setTextColor(activity.getResources().getColor(
					R.color.green_32955c));
		} else if (sport.contains("50%")) {
			sportTv.setTextColor(activity.getResources().getColor(
					R.color.yellow_f9426));
		} else {
			sportTv.setTextColor(activity.getResources().getColor(
					R.color.red_f93b26));
		}

		String monitor = ((InterveneRecord) list.get(position)).getMonitor();
		// Only this one marker text turns monitor red; every other value is green.
		if (monitor.contains("未完成")) {
			monitorTv.setTextColor(activity.getResources().getColor(
					R.color.red_f93b26));
		} else {
			monitorTv.setTextColor(activity.getResources().getColor(
					R.color.green_32955c));
		}

		foodTv.setText(food);
		sportTv.setText(sport);
		monitorTv.setText(monitor);

		return convertView;
	}
}
