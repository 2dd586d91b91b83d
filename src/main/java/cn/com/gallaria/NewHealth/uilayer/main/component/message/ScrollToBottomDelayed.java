/*
 * Scrolls the loader's ScrollView to its bottom; onSuccess posts it after rebinding the message
 * list.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.message;

import android.widget.ScrollView;

class ScrollToBottomDelayed implements Runnable {

	final MessageListLoader owner;

	ScrollToBottomDelayed(MessageListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
