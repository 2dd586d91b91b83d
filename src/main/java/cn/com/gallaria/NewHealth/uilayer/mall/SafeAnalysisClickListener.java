/*
 * Click handler attached to each search row's safety analysis label; it keeps a reference to the
 * adapter that created it.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.view.View;

class SafeAnalysisClickListener implements View.OnClickListener {

	final SearchListAdapter adapter;

	SafeAnalysisClickListener(SearchListAdapter ListItemAdapter) {
		this.adapter = ListItemAdapter;
	}

	@Override
	public void onClick(View v) {
	}

}
