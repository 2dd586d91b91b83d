/*
 * Forwards a click on the tab title bar's left button to the TitleBarCallback2 given at
 * construction, calling onLeftClick.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

class TabLeftClickListener implements View.OnClickListener {

	final BaseTabActivity owner;
	final TitleBarCallback2 callbacks;

	TabLeftClickListener(BaseTabActivity owner, TitleBarCallback2 callbacks) {
		this.owner = owner;
		this.callbacks = callbacks;
	}

	@Override
	public void onClick(View v) {
		callbacks.onLeftClick();
	}
}
