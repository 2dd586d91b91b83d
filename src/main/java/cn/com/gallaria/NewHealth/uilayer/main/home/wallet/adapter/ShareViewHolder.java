/*
 * Caches one share row's child views so that getView looks them up only when the row is first
 * inflated.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.CircleImage;

/**
 * 分享列表项的viewHolder类
 */
class ShareViewHolder {

	final ShareListAdapter adapter;

	ShareViewHolder(ShareListAdapter adapter) {
		this.adapter = adapter;
	}

	public CircleImage avatar;
	public TextView nameText;
	public TextView descText;
	public TextView dateText;
	public TextView statusText;
	public RelativeLayout rootLayout;

}
