/*
 * Maps the selected tab index of the older health-dossier pager to the state of the title bar's
 * right image button. Tabs 2 and 4 show an add icon, tab 3 shows a camera icon, and every other
 * index hides the button.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.support.v4.view.ViewPager;

import cn.com.gallaria.NewHealth.R;

class DossierPageChangeListener implements ViewPager.OnPageChangeListener {

  final HealthDossierActivity activity;
	DossierPageChangeListener(HealthDossierActivity activityX) {
		activity = activityX;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) { 
		// arg0 is the newly selected page index; with six dossier tabs, indices 0 to 5 reach their
		// own cases and anything higher falls to default.
		switch (arg0) {
		// Only visibility is changed here, so the previous image stays set while hidden; the other
		// hiding cases also reset the image to 0.
		case 0:	activity.setRightImageVisible(false); 
				break;
		case 1:
				activity.setRightImageButton(false,0);
				break;
		case 2:	 
				activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		case 3:  
				activity.setRightImageButton(true,R.drawable.icon_imgpicker_camera);
				break;
		case 4:  
				activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		case 5:	 
				activity.setRightImageButton(false,0);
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
