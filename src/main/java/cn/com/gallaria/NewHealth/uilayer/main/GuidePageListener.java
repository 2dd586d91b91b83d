/*
 * Forwards page-selection events from the guide ViewPager to GuideActivity.selectPage, passing the
 * selected index; scroll and scroll-state callbacks are ignored.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * ViwePager列表选中
 */
class GuidePageListener implements OnPageChangeListener {

	final GuideActivity guideActivity;
	
	GuidePageListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

	@Override
	public void onPageSelected(int position) {
		// position is the zero-based index of the page that just became selected.
		guideActivity.selectPage(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}

}
