/*
 * Passes the tapped goods' ID and status string to the owning grid adapter's onServiceClick, which
 * leaves the action to the subclass.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.MemberGoods;

class StatusClickListener implements View.OnClickListener {
	
	final StatusGridAdapter adapter;
	final MemberGoods item;
	
	StatusClickListener(final StatusGridAdapter adapter, MemberGoods item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.onServiceClick(item.getId(), item.getStatus());
	}
}
