/*
 * Swaps the arrow icon after a rotation ends; it only carries the pre-toggle state and the arrow
 * view for ArrowImageRunnable to read.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 箭头动画的监听器，设置箭头的图片
 * 
 */
class ArrowAnimationListener implements Animation.AnimationListener {
	final BaseHealthFragment fragment;
	final ImageView arrowView;
	final int expanded;

	ArrowAnimationListener(BaseHealthFragment baseHealthFragment, int expanded,
			ImageView imageView) {
		this.fragment = baseHealthFragment;
		this.expanded = expanded;
		this.arrowView = imageView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Defers the swap by 1 ms through the current thread's Looper, so it runs after this
		// callback returns.
		new Handler().postDelayed(new ArrowImageRunnable(this), 1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
