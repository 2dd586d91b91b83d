/*
 * Set as the loading container's error action; a tap runs loadImage again for its page, which
 * starts over from the local file check.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final MedicaFragment fragment;
	
	RetryClickListener(MedicaFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.loadImage();
	}

}
