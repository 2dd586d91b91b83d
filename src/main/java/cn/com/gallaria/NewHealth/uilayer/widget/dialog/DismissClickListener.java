/*
 * Click listener for the disease popup's close button; it only dismisses the popup it was built
 * with.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
	
	final DiseasePopup popup;
	
	DismissClickListener(DiseasePopup popup){
		this.popup = popup;
	}

	public void onClick(View v) {
		popup.dismiss();
	}
}
