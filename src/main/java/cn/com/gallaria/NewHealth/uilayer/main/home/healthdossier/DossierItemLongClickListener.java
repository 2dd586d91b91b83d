/*
 * Turns a long press on a list row into a delete confirmation on the fragment's current
 * HealthDossierAdapter. The group and child positions it passes come from tags stored on the row
 * view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.adapter.HealthDossierAdapter;

/**
 * 长按删除功能
 */
class DossierItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HealthOverviewFragment healthOverviewFragment;

	DossierItemLongClickListener(HealthOverviewFragment healthOverviewFragment) {
		this.healthOverviewFragment = healthOverviewFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		Integer groupPos = (Integer) view.getTag(R.id.frist_sex);
		Integer childPos = (Integer) view.getTag(R.id.frist_sex_time);
		// The child tag is unboxed here, so every row that can be long-pressed must carry it. Rows
		// tagged with a negative child position skip the delete step, but the press is still
		// consumed below.
		if (childPos >= 0) {
			ExpandableListAdapter adapter = ((ExpandableListView) healthOverviewFragment.rootView).getExpandableListAdapter();
			if (adapter != null)
				((HealthDossierAdapter) adapter).confirmDelete(groupPos, childPos);
		}

		return true;// 返回true表示事件由自己处理，这样就可以屏蔽掉默认的点击事件
	}
}
