/*
 * Drives NewHealthDossierActivity's state whenever a pager tab is selected. It hides the soft
 * keyboard and records the index as the current page, which later routes activity results to that
 * page's fragment. It shows the advisory view only on tab 2, tells the page's fragment it was
 * selected, and then sets the evaluate button and right image button for that tab.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class NewDossierPageChangeListener implements ViewPager.OnPageChangeListener {

  final NewHealthDossierActivity activity;
	NewDossierPageChangeListener(NewHealthDossierActivity activityX) {
		activity = activityX;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) { 
		// Hides the keyboard before the new page is announced, so input focus from the previous
		// page does not carry a visible keyboard across.
		activity.lockIfNeeded();
		// Stored before notifying the page, so anything the fragment triggers during
		// onPageSelected already sees the new index.
		activity.currentPage = arg0;
		activity.showAdvisoryView(arg0);
		activity.notifyPageSelected(arg0);
		// Tabs 1 to 4 show the add icon, and tab 5 shows the evaluate button and hides the right
		// image. Default changes only the right button and leaves the evaluate button's visibility
		// as it was.
		switch (arg0) {
		case 0:	
			activity.evaluateButton.setVisibility(View.INVISIBLE); 
			// Only visibility changes here; the right button's image is left as previously set.
			activity.setRightImageVisible(false); 
				break;
		case 1: 
				activity.evaluateButton.setVisibility(View.INVISIBLE);   
				activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		case 2:	 
        activity.evaluateButton.setVisibility(View.INVISIBLE);
				activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		case 3:  
        activity.evaluateButton.setVisibility(View.INVISIBLE); 
				activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		case 4:  
        activity.evaluateButton.setVisibility(View.INVISIBLE);
				activity.setRightImageButton(true,R.drawable.icon_navbar_add);
				break;
		case 5:	
        activity.evaluateButton.setVisibility(View.VISIBLE);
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
