/*
 * Closes the given AppAlertDialog when clicked. Unlike EntryClickListener, it deletes nothing and
 * leaves the dossier data as it was.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class PopupDismissClickListener implements View.OnClickListener {
     final HealthDossierAdapter adapter;
     final AppAlertDialog popup;
     
     PopupDismissClickListener(HealthDossierAdapter adapter, AppAlertDialog popup) {
    	 this.adapter = adapter;
    	 this.popup = popup;
     }
     
     @Override
     public void onClick(View v) {
        this.popup.dismiss();
     }
}
