/*
 * Close-button handler that dismisses the QrCodePopup it belongs to.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;

class QrDismissClickListener implements View.OnClickListener{

	final QrCodePopup popup;
	
	QrDismissClickListener(QrCodePopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
