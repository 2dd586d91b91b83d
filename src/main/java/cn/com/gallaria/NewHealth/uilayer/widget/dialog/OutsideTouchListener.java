/*
 * Closes a DiseasePopup when a touch is released above the view with id `parent`. Every touch
 * event is consumed.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class OutsideTouchListener implements View.OnTouchListener{
	
	final DiseasePopup popup;
	
	OutsideTouchListener(DiseasePopup popup){this.popup = popup;}

	public boolean onTouch(View v, MotionEvent event) {
		View parentView = popup.contentView.findViewById(R.id.parent);
		int top =  parentView.getTop();
		int eventY = (int) event.getY();
		// With a top of 200, lifting at y 80 dismisses the popup; lifting at y 260 keeps it open.
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(eventY < top){
				popup.dismiss();
			}
		}
		return true;
	}

}
