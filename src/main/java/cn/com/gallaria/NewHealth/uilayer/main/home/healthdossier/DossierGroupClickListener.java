/*
 * Passes each group-row click to the current HealthDossierAdapter's toggleChecked. The adapter is
 * looked up through the fragment's rootView, not through the view that was clicked.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.com.gallaria.NewHealth.uilayer.adapter.HealthDossierAdapter;

/**
 * 分组点击时通知适配器，并保留默认的展开/收起行为。
 */
class DossierGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final HealthOverviewFragment healthOverviewFragment;

	DossierGroupClickListener(HealthOverviewFragment healthOverviewFragment) {
		this.healthOverviewFragment = healthOverviewFragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long parent) {

		// The adapter is fetched again on every click because onDataLoaded replaces it after each
		// load. Before the first load it is null, and the click only expands or collapses the
		// group.
		ExpandableListAdapter adapter = ((ExpandableListView) healthOverviewFragment.rootView).getExpandableListAdapter();
		if (adapter != null)
			((HealthDossierAdapter) adapter).toggleChecked(view, position);
		return false;
	}
}
