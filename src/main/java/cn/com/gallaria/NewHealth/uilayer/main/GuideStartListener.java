/*
 * Handles the guide's start button: it records that the first run is done, then moves
 * GuideActivity on to the next screen.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.view.View;

class GuideStartListener implements View.OnClickListener {

	final GuidePagerAdapter pagerAdapter;	
	
	GuideStartListener( GuidePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

	@Override
	public void onClick(View view) {
		pagerAdapter.guideActivity.markFirstRunDone();
		pagerAdapter.guideActivity.goToNextScreen();
	}
	
}
