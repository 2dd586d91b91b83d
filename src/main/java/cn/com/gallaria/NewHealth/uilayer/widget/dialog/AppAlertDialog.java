/*
 * Wraps a platform AlertDialog in a custom layout with a title, a message and up to two buttons.
 * The constructor shows the dialog first and only then sets the window content and looks up the
 * views, so every setter works on a dialog already on screen. Each setter returns this so calls
 * can be chained. Both buttons start with listeners that only dismiss, and startCountdown can
 * close the dialog after a delay.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

public class AppAlertDialog {

	AlertDialog dialog;
	private TextView titleView;
	private TextView messageView;
	private Button leftButton, rightButton;
	private View driverLineView, driverTopView;

	// isButtonVisable: 左按钮是否可见；isCancelVisable: 右按钮是否可见
	public AppAlertDialog(Context context, boolean isButtonVisable,
			boolean isCancelVisable) {
		// The dialog is shown before its window content is replaced, so the lookups below find
		// views in the custom layout.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_appalert);
		titleView = (TextView) window.findViewById(R.id.alertTitle);
		messageView = (TextView) window.findViewById(R.id.alertMessage);
		leftButton = (Button) window.findViewById(R.id.alertLeftBtn);
		rightButton = (Button) window.findViewById(R.id.alertRightBtn);
		// 按钮分割线
		driverLineView = window.findViewById(R.id.alertBtnDriver);
		// 顶部分割线
		driverTopView = window.findViewById(R.id.alertTopBottomDriver);
		// With both flags false, the whole button row goes, including the top divider. With one
		// flag false, only that button and the divider between the buttons are hidden. Example:
		// (true, false) keeps only the left button.
		if (!isButtonVisable && !isCancelVisable) {
			driverTopView.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			driverLineView.setVisibility(View.GONE);
		} else {
			if (!isButtonVisable) {
				leftButton.setVisibility(View.GONE);
				driverLineView.setVisibility(View.GONE);
			}
			if (!isCancelVisable) {
				rightButton.setVisibility(View.GONE);
				driverLineView.setVisibility(View.GONE);
			}
		}
		// The default listeners are attached after visibility is set, so hidden buttons still
		// carry a dismiss listener.
		leftButton.setOnClickListener(new AlertLeftClickListener(this));
		rightButton.setOnClickListener(new AlertRightClickListener(this));

	}

	public Window getWindow() {
		return dialog.getWindow();
	}

	public AppAlertDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
		return this;
	}

	public AppAlertDialog setLeftClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
		return this;
	}

	public void startCountdown(long missionSeconds, long interval) {

		(new CountdownDismissTimer(this, missionSeconds, interval)).start();
	}

	public AppAlertDialog setTitle(String title) {
		this.titleView.setText(title);
		return this;
	}

	public AppAlertDialog setMessage(String text) {
		this.messageView.setText(text);
		return this;
	}

	
	public AppAlertDialog setLeftButton(String text,
			View.OnClickListener listener) {
		this.leftButton.setText(text);
		leftButton.setOnClickListener(listener);
		return this;
	}

	public AppAlertDialog setRightButton(String text,
			View.OnClickListener listener) {
		this.rightButton.setText(text);
		rightButton.setOnClickListener(listener);
		return this;
	}

	public AppAlertDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
