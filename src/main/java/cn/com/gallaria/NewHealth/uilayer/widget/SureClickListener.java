/*
 * Confirm-button handler for WheelPopupWindow that reports the selected value and then closes the
 * popup.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.View;

/**
 * @hide
 */
class SureClickListener implements View.OnClickListener {

	final WheelPopupWindow popup;

	SureClickListener(WheelPopupWindow wheelPopupWindow) {
		this.popup = wheelPopupWindow;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the tap does nothing and the popup stays open.
		if (this.popup.listener != null) {
			this.popup.listener.onSelected(this.popup.getSelectedValue());
			this.popup.dismiss();
		}
	}

}
