/*
 * Keeps the activity's currentIndex and title in step with the selected pager page. It also tells
 * every existing page fragment about the change, so pages that are not selected stop their audio.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener{

	final ImageZoomingGroupActivity activity;
	
	PageChangeListener(ImageZoomingGroupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// 改变当前的索引~
		activity.currentIndex = position;
		for(Object object : activity.fragmentList){
			MedicaFragment fragment = (MedicaFragment) object;
			// Skips empty slots in fragmentList.
			if(fragment!=null){
				fragment.onSelectionChanged(position);
			}
		}
		activity.updateTitle(activity.currentIndex);
	}

}
