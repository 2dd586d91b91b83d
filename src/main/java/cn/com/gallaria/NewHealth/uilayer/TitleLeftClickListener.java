/*
 * Listener for the left image button on BaseTitleActivity's title bar; each click calls the
 * callback's applyPushAnimation.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

 class TitleLeftClickListener implements View.OnClickListener {

	final BaseTitleActivity owner;
	final TitleBarCallback listener;

	TitleLeftClickListener(BaseTitleActivity owner, TitleBarCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.applyPushAnimation();
	}

}
