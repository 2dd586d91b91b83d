/*
 * Page-change listener for one of HomeActivity's pagers. The position fixed at construction tells
 * selectDot which pager's indicator dots to move, together with the newly selected page.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * <li>Pager内容切换</li>
 */
class HomePageListener implements OnPageChangeListener {

	final HomeActivity homeActivity;
	final int position;

	HomePageListener(HomeActivity homeActivity, int position) {
		this.homeActivity = homeActivity;
		this.position = position;
	}

	@Override
	public void onPageSelected(int page) {
		homeActivity.selectDot(page, position);
	}

	@Override
	public void onPageScrolled(int page, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}
	
}
