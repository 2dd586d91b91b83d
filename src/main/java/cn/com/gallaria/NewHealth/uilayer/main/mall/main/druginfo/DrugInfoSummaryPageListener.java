/*
 * Forwards each page selection from a ViewPager to DrugInfoSummaryActivity.selectDot, with the
 * activity and a tab index fixed at construction. Scroll progress and scroll-state changes are
 * ignored.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 商品概要页的viewPager监听器
 */
class DrugInfoSummaryPageListener implements OnPageChangeListener {
	final DrugInfoSummaryActivity activity;
	final int tabIndex;
	/**
	 * 构造函数
	 * @param activity
	 * @param tabIndex
	 */
	DrugInfoSummaryPageListener(DrugInfoSummaryActivity activity, int tabIndex){
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The static helper gets the newly selected position, for example 0 when the first page
		// becomes selected, plus this listener's tab index.
		DrugInfoSummaryActivity.selectDot(activity, position, tabIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
