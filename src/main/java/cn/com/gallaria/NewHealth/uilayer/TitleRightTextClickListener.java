/*
 * Listener for the right text button on BaseTitleActivity's title bar.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

class TitleRightTextClickListener implements View.OnClickListener {
	// ===========================================================
	// variables
	// ===========================================================

	final BaseTitleActivity owner;
	final TitleBarCallback listener;

	// ===========================================================
	// constructor
	// ===========================================================

	TitleRightTextClickListener(BaseTitleActivity owner, TitleBarCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	// ===========================================================
	// process
	// ===========================================================

	@Override
	public void onClick(View v) {
		// Calls the callback's onBackHook, the same method the right image button triggers; the
		// clicked view is not used.
		listener.onBackHook();
	}

}
