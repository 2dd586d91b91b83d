/*
 * Listener for the left image button on BaseTitleActivityGroup's title bar; a click calls the
 * callback's applyPushAnimation.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

class GroupLeftClickListener implements View.OnClickListener {
	// ===========================================================
	// 参数
	// ===========================================================

	final BaseTitleActivityGroup group;
	final GroupTitleCallback callbacks;

	// ===========================================================
	// 构造函数
	// ===========================================================

	GroupLeftClickListener(BaseTitleActivityGroup group, GroupTitleCallback callbacks) {
		this.group = group;
		this.callbacks = callbacks;
	}

	// ===========================================================
	// 功能函数
	// ===========================================================

	@Override
	public void onClick(View v) {
		// The call goes to the callback, not to the group, and the clicked view is not used.
		callbacks.applyPushAnimation();
	}
}
