/*
 * Closes a QrCodePopup when a touch is released above its container layout. Every touch event is
 * consumed, so none pass through.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class QrOutsideTouchListener implements View.OnTouchListener{
	
	final QrCodePopup popup;
	
	QrOutsideTouchListener(QrCodePopup popup){
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View parentView = popup.contentView.findViewById(R.id.popContainerLayout);
		int top =  parentView.getTop();
		int eventY = (int) event.getY();
		// With a top of 250, lifting at y 100 closes the popup; lifting at y 300 does not.
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(eventY < top){
				popup.dismiss();
			}
		}
		
		return true;
	}
}
