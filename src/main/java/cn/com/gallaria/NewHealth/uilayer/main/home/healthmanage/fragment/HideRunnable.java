/*
 * Finishes a collapse by removing the text from layout with GONE, so it takes no space, then lets
 * arrow taps through again.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.view.View;

/** 隐藏动画结束后，执行此 */
class HideRunnable implements Runnable {
	final HideAnimationListener listener;

	HideRunnable(HideAnimationListener hideAnimationListener) {
		this.listener = hideAnimationListener;
	}

	@Override
	public void run() {
		listener.contentView.setVisibility(View.GONE);
		listener.baseHealthFragment.setAnimating(false);
	}
}
