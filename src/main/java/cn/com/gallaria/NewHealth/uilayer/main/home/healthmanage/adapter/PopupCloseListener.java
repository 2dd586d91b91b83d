/*
 * Closes the wheel popup from its exit button. Dismissing fires the dismiss listener that
 * TextChoiceAdapter attaches, so the wheel choice is still saved.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.view.View;
import android.widget.PopupWindow;

/*弹出框关闭监听器*/
class PopupCloseListener implements View.OnClickListener {
	final WheelItemClickListener listener;
	final PopupWindow window;

	PopupCloseListener(WheelItemClickListener listener, PopupWindow window) {
		this.listener = listener;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
