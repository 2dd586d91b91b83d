/*
 * Forwards a click on one tab to WalletFragmentActivity.selectTab, using the index fixed when the
 * listener was created.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet;

import android.view.View;

/**
 * 选项卡点击事件监听器
 */
class TabClickListener implements View.OnClickListener {

	final WalletFragmentActivity activity;
	final int index;

	TabClickListener(WalletFragmentActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(index);
	}
}
