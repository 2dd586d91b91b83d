/*
 * Passes a click on the view it is attached to on to the list's header refresh listener.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final PullListView listView;

	RefreshClickListener(PullListView paramPullListView) {
		this.listView = paramPullListView;
	}

	public void onClick(View v) {
		this.listView.notifyHeaderRefresh();
	}
}
