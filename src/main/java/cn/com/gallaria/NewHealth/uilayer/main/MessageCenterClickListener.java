/*
 * Click listener created by MessageCenterActivity and bound to its title-bar back button; it holds
 * a reference to that activity.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.view.View;

/**
 * <li>事件处理</li>
 *
 */
class MessageCenterClickListener implements View.OnClickListener {

	final MessageCenterActivity messageActivity;
	
	MessageCenterClickListener(MessageCenterActivity messageActivity) {
        this.messageActivity = messageActivity;
    }

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
