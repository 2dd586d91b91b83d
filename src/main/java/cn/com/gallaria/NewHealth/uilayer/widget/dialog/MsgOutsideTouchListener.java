/*
 * Closes a MsgPublishPopup when a touch is released above its container layout. It calls
 * `toggleKeyboard` on the text field first, as the close button does.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class MsgOutsideTouchListener implements View.OnTouchListener{

	final MsgPublishPopup popup;
	
	MsgOutsideTouchListener(MsgPublishPopup popup){
		this.popup = popup;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		View parentView = popup.contentView.findViewById(R.id.popContainerLayout);
		int top =  parentView.getTop();
		int eventY = (int) event.getY();
		// With a top of 300, lifting at y 120 closes the popup; lifting at y 450 is ignored.
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(eventY < top){
				popup.toggleKeyboard(popup.contentEditText);
				popup.dismiss();
			}
		}
		
		// Every touch event is consumed, whether or not it closed the popup.
		return true;
	}

}
