/*
 * Default handler for the download dialog's right button: it dismisses the DownloadProgressDialog
 * until setConfirmButton replaces it.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;

class DownloadCancelListener implements android.view.View.OnClickListener {
	final DownloadProgressDialog dialog;

	DownloadCancelListener(DownloadProgressDialog downloadProgressDialog) {
		dialog = downloadProgressDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
