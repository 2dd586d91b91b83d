/*
 * Click handler for a WheelPopupWindow's cancel button that just dismisses the popup, discarding
 * the wheel's current position.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.View;

/**
 * @hide
 */
class CancelClickListener implements View.OnClickListener {

	final WheelPopupWindow popup;

	CancelClickListener(WheelPopupWindow wheelPopupWindow) {
		this.popup = wheelPopupWindow;
	}

	@Override
	public void onClick(View v) {
		this.popup.dismiss();
	}

}
