/*
 * Click listener that opens or closes a SlidingMenu shown in MainActivity.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.slidingmenu.SlidingMenu;

class MenuToggleClickListener implements View.OnClickListener {
	// ===========================================================
	// 参数
	// ===========================================================

	final MainActivity activity;
	/**
	 * The menu whose state each click flips.
	 */
	final SlidingMenu menu;

	// ===========================================================
	// 构造函数
	// ===========================================================

	MenuToggleClickListener(MainActivity activity, SlidingMenu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	// ===========================================================
	// 功能函数
	// ===========================================================

	@Override
	public void onClick(View view) {
		// Each click switches the menu between open and closed; the clicked view is not used.
		menu.toggle();
	}
}
