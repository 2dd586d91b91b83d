/*
 * Clears the animating flag after the expand slide, letting the next arrow tap toggle again.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

class ToggleResetRunnable implements Runnable {
	final ToggleAnimationListener listener;

	ToggleResetRunnable(ToggleAnimationListener toggleAnimationListener) {
		this.listener = toggleAnimationListener;
	}

	@Override
	public void run() {
		listener.baseFragment.setAnimating(false);
	}
}
