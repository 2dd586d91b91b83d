/*
 * A Runnable posted by ServicesMessageController after a send or refresh, which scrolls that
 * controller's ScrollView to the bottom.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.message;

import android.widget.ScrollView;

class ServicesScrollTask implements Runnable {
	final ServicesMessageController controller;

	ServicesScrollTask(ServicesMessageController c) {
		controller = c;
	}

	@Override
	public void run() {
		controller.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
