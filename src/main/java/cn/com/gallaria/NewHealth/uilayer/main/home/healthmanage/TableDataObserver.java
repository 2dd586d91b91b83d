package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import android.database.DataSetObserver;

/**
 * Rebuilds a HorizontalListView's items when its adapter's data change.
 */
class TableDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	TableDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.fillItems();
	}

	@Override
	public void onInvalidated() {
		listView.fillItems();
	}
}
