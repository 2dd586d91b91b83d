/*
 * Reacts to a tap in the left list of MallSubGroupCategoryActivity. It highlights that group and
 * refills the right list with its children, replacing the activity's package-visible adapter and
 * row listener.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.uilayer.mall.SubItemAdapter;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final MallSubGroupCategoryActivity activity;

	GroupItemClickListener(MallSubGroupCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		activity.groupAdapter.setSelectedPosition(position);
		activity.groupAdapter.notifyDataSetInvalidated();

		activity.subAdapter = new SubItemAdapter(activity.getApplicationContext(), activity.subGroups, position);
		activity.subListView.setAdapter(activity.subAdapter);
		// The group index is captured so that later row taps look up the same inner list of
		// subGroups.
		activity.subListView.setOnItemClickListener(new SubItemClickListener(this, position));
	}
}
