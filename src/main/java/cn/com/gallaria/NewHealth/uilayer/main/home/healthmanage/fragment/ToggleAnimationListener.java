/*
 * Listener for the expand slide: sets the fragment's animating flag when it starts and, 1 ms after
 * it ends, posts ToggleResetRunnable to clear it, so arrow taps during the slide are ignored.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * 展开和收缩时的动画的监听器，执行一段时间后更改动画标记
 *
 */
class ToggleAnimationListener implements Animation.AnimationListener {
	final BaseHealthFragment baseFragment;

	ToggleAnimationListener(BaseHealthFragment healthFragment) {
		this.baseFragment = healthFragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler().postDelayed(new ToggleResetRunnable(this), 1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		baseFragment.setAnimating(true);
	}
}
