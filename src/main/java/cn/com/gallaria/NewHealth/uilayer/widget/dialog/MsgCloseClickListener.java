/*
 * Close-button handler for MsgPublishPopup: it runs `toggleKeyboard` on the text field, then
 * dismisses the popup.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;

class MsgCloseClickListener implements View.OnClickListener{
	
	final MsgPublishPopup popup;
	
	MsgCloseClickListener(MsgPublishPopup popup){this.popup = popup;}

	public void onClick(View v) {
		popup.toggleKeyboard(popup.contentEditText);
		popup.dismiss();
	}
}
