/*
 * A Runnable posted to the controller's ScrollView after a send or refresh, which scrolls that
 * view to its bottom.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.message;

import android.widget.ScrollView;

class ConsultScrollTask implements Runnable {
	final ConsultMessageController controller;

	ConsultScrollTask(ConsultMessageController c) {
		controller = c;
	}

	@Override
	public void run() {
		controller.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
