package cn.com.gallaria.NewHealth.uilayer.main;

import android.support.v4.view.bn;

/**
 * <li>Pager内容切换</li>
 */
class HomePageListener implements bn {

	final HomeActivity homeActivity;
	final int position;

	HomePageListener(HomeActivity homeActivity, int position) {
		this.homeActivity = homeActivity;
		this.position = position;
	}

	@Override
	public void a(int page) {
		// The selected page is passed along with the position fixed at construction.
		homeActivity.selectDot(page, position);
	}

	@Override
	public void a(int page, float offset, int offsetPixels) {
	}

	@Override
	public void b(int value) {
	}
	
}
