/*
 * Listener for the right image button on the group title bar; a click calls the callback's
 * onBackHook, which is the same method the right text button triggers.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

class GroupRightImageClickListener implements View.OnClickListener {

	final BaseTitleActivityGroup group;
	final GroupTitleCallback callbacks;

	GroupRightImageClickListener(BaseTitleActivityGroup group, GroupTitleCallback callbacks) {
		this.group = group;
		this.callbacks = callbacks;
	}

	@Override
	public void onClick(View v) {
		callbacks.onBackHook();
	}

}
