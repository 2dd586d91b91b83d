/*
 * Sends clicks on the dossier title bar's left button to the callback's close, whichever view was
 * clicked.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.view.View;

class TitleBarBackListener implements View.OnClickListener {

	final NewHealthDossierActivity activity;
	final DossierActionCallback backAction;
	TitleBarBackListener(NewHealthDossierActivity activityX,
			DossierActionCallback backActionX) {
		activity = activityX;
		backAction = backActionX;
	}
	@Override
	public void onClick(View v) {
		backAction.close(); 
	}

}
