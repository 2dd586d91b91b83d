/*
 * Sets the health-management title bar's right button from the selected tab index.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.support.v4.view.ViewPager;

import cn.com.gallaria.NewHealth.R;

class ManagePageChangeListener implements ViewPager.OnPageChangeListener {

	final HealthManageActivity activity;
	ManagePageChangeListener(HealthManageActivity activityX) {
		activity = activityX;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Indices 0, 1 and 2 all show the add icon; any other index hides the button and clears
		// its image to 0. With three tabs, every page shows the button.
		switch (arg0) {
		case 0:	activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		case 1:  
				activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		case 2:	
				activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		default: 
				activity.setRightImageButton(false,0);
				break;
		}

	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
