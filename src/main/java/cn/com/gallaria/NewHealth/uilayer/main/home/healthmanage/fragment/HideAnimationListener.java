/*
 * Listener for the collapse slide: flags the fragment as animating when it starts and, after it
 * ends, posts HideRunnable to hide the text and clear the flag.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 收缩动画的监听器，设置状态
 * 
 */
class HideAnimationListener implements Animation.AnimationListener {
	final BaseHealthFragment baseHealthFragment;
	final TextView contentView;

	HideAnimationListener(BaseHealthFragment baseHealthFragment, TextView contentView) {
		this.baseHealthFragment = baseHealthFragment;
		this.contentView = contentView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The 1 ms post runs the hide after this callback returns.
		new Handler().postDelayed(new HideRunnable(this), 1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		baseHealthFragment.setAnimating(true);
	}
}
