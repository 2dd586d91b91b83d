/*
 * A Runnable that scrolls the ScrollView it was built with to the bottom. It is posted by
 * ServicesMessageController after a single message is appended.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.message;

import android.widget.ScrollView;

class ScrollViewBottomTask implements Runnable {
	final ServicesMessageController controller;
	final ScrollView scrollView;

	ScrollViewBottomTask(ServicesMessageController c, ScrollView v) {
		controller = c;
		scrollView = v;
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
