/*
 * Listener for the right text button on the group title bar; a click calls the callback's
 * onBackHook, exactly as the right image button does.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

class GroupRightTextClickListener implements View.OnClickListener {
	final BaseTitleActivityGroup group;
	final GroupTitleCallback callbacks;

	GroupRightTextClickListener(BaseTitleActivityGroup group, GroupTitleCallback callbacks) {
		this.group = group;
		this.callbacks = callbacks;
	}

	@Override
	public void onClick(View v) {
		callbacks.onBackHook();
	}

}
