/*
 * Scrolls the given ScrollView to its bottom; the JSON-string constructor posts it after appending
 * a message.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.message;

import android.widget.ScrollView;

class ScrollToBottomPost implements Runnable {
	final MessageListLoader owner;
	final ScrollView view;

	ScrollToBottomPost(MessageListLoader owner, ScrollView scrollView) {
		this.owner = owner;
		this.view = scrollView;
	}

	@Override
	public void run() {
		view.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
