/*
 * Closes a HistoryTypePopup when a touch is released below the dialog's root view.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class HistoryOutsideTouchListener implements View.OnTouchListener{

	final HistoryTypePopup popup;
	
	HistoryOutsideTouchListener(HistoryTypePopup popup){
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		View parentView = popup.contentView.findViewById(R.id.dialogRootView);
		int bottom =  parentView.getBottom();
		int eventY = (int) event.getY();
		// Only the release counts: with a bottom of 600, lifting at y 750 dismisses, while lifting
		// at y 400 does nothing.
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(eventY > bottom){
				popup.dismiss();
			}
		}
		// Returning true consumes every touch event, including those inside the dialog area.
		return true;
	}

}
