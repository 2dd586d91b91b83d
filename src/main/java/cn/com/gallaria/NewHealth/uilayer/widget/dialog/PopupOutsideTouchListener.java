/*
 * Treats a release above the top of popContainerLayout as a tap outside and dismisses the
 * LastVisitPopup. y is measured in the content view's coordinates, and returning true consumes
 * every touch.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class PopupOutsideTouchListener implements View.OnTouchListener {
	final LastVisitPopup popup;

	PopupOutsideTouchListener(LastVisitPopup lastVisitPopup) {
		popup = lastVisitPopup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.popContainerLayout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		return true;
	}
}
