/*
 * Sets the arrow's final image from the listener's pre-toggle state.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import cn.com.gallaria.NewHealth.R;

/** 在更换箭头动画结束后，执行此 */
class ArrowImageRunnable implements Runnable {
	final ArrowAnimationListener listener;

	ArrowImageRunnable(ArrowAnimationListener arrowAnimationListener) {
		this.listener = arrowAnimationListener;
	}

	@Override
	public void run() {
		// State 0 means the text was shown before the toggle, so a collapse ends on icon_spread_h
		// and an expand on icon_spread_h_l.
		if (listener.expanded == 0) {
			listener.arrowView.setImageResource(R.drawable.icon_spread_h);
		} else {
			listener.arrowView.setImageResource(R.drawable.icon_spread_h_l);
		}
	}
}
