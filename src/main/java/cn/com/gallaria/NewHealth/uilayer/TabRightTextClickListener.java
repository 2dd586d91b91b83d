/*
 * Forwards a click on the tab title bar's right text button to the TitleBarCallback2 given at
 * construction, calling onRightButtonClick.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

class TabRightTextClickListener implements View.OnClickListener {

	final BaseTabActivity owner;
	final TitleBarCallback2 callbacks;

	TabRightTextClickListener(BaseTabActivity owner, TitleBarCallback2 callbacks) {
		this.owner = owner;
		this.callbacks = callbacks;
	}

	@Override
	public void onClick(View v) {
		callbacks.onRightButtonClick();
	}
}
