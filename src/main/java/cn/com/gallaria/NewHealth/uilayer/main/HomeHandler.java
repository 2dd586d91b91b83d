/*
 * Updates HomeActivity's user header from messages: what 1108 shows the user named in obj, and
 * what 1109 restores the logged-out header.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.os.Handler;
import android.os.Message;

/**
 * <li>首页Handler</li>
 * <li>用于接收用户登录数据更新界面用户信息</li>
 *
 */
class HomeHandler extends Handler {

	final HomeActivity homeActivity;
	
	HomeHandler(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1108:	// 显示用户信息
			// A null obj is ignored; any other object is converted to its string form and used as
			// the user name.
			if (msg.obj != null) {
				String userName = String.valueOf(msg.obj);
				homeActivity.refreshUserInfo(userName);
			}
			break;
		case 1109:	// 恢复未登录状态
			homeActivity.userPhoneText.setVisibility(android.view.View.GONE);
			homeActivity.userNameText.setText("请登录");
			break;
		default:
			break;
		}
	};
	
}
