/*
 * Shows a download dialog built from a custom layout with a title, a progress bar, a percent label
 * and one right button. The dialog is shown before its content view is set, and then the views are
 * looked up. Callers drive progress themselves through getProgressBar and getPercentText; this
 * class never updates them. Setters return this so calls can be chained.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

public class DownloadProgressDialog {

	private AlertDialog dialog;
	private ProgressBar progressBar;
	private TextView percentText;
	private TextView titleView;
	private Button rightButton;

	public DownloadProgressDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown first; the views are then looked up in the layout set on its window.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_appalert_download);

		titleView = (TextView) window.findViewById(R.id.alertTitle);

		rightButton = (Button) window.findViewById(R.id.alertRightBtn);

		progressBar = (ProgressBar) window.findViewById(R.id.updateProgress);
		percentText = (TextView) window.findViewById(R.id.updatePercent);
		rightButton.setOnClickListener(new DownloadCancelListener(this));
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public DownloadProgressDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
		return this;
	}

	public DownloadProgressDialog setTitle(String title) {
		this.titleView.setText(title);
		return this;
	}

	public DownloadProgressDialog setConfirmButton(String text, View.OnClickListener listener) {
		this.rightButton.setText(text);
		rightButton.setOnClickListener(listener);
		return this;
	}

	public DownloadProgressDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public TextView getPercentText() {
		return percentText;
	}

	public void dismiss() {
		// The default cancel listener also ends up here.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
