/*
 * Updates HomeActivity's header from whichever extras a broadcast carries: the message red dot,
 * the avatar image and the masked phone number. Each extra is checked separately, so one broadcast
 * can update several parts at once. A received avatar, phone or isSuccess extra also clears the
 * static HomeActivity.needRefresh flag.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * <li>用户信息广播接收</li>
 * <li>接收用户信息更改后重新显示头像或名称</li>
 *
 */
class HomeUserInfoReceiver extends BroadcastReceiver {

	final HomeActivity homeActivity;

	HomeUserInfoReceiver(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Intents without any extras are ignored.
		if (bundle != null) {

			// 重新显示消息红点
			if (bundle.containsKey("isShowRedDot")) {
				// The dot's visibility follows the boolean exactly; when the key is absent, the
				// dot is left unchanged.
				if (bundle.getBoolean("isShowRedDot")) {
					homeActivity.setRightDotVisible(true);
				} else {
					homeActivity.setRightDotVisible(false);
				}
			}

			// 重新显示头像
			if (intent.getExtras().containsKey("userFace")) {
				String userFace = intent.getExtras().getString("userFace");
				if (userFace != null) {
					HomeActivity.needRefresh = false;
					// The avatar uses rounded display options, with the same blue-background
					// default icon passed for all three drawable arguments.
					DisplayImageOptions optioons = StorageUtil.createRoundedOptions(0,
							0, R.drawable.icon_content_userface_bluebg,
							R.drawable.icon_content_userface_bluebg,
							R.drawable.icon_content_userface_bluebg);
					homeActivity.imageLoader.displayImage(
							userFace, homeActivity.userFace, optioons);
					Log.e("HomeActivity", "userFace = " + userFace);
				}
			}

			// 重新显示手机号码
			if (intent.getExtras().containsKey("userPhone")) {
				String userPhone = intent.getExtras().getString("userPhone");
				if (userPhone != null) {
					HomeActivity.needRefresh = false;
					// The number is passed through InputValidator.mask with 3, 4 and '*', and only
					// that masked result is displayed and logged.
					String displayPhone =
							InputValidator.mask(userPhone, 3, 4, '*');
					homeActivity.userPhoneText.setText("手机:" + displayPhone);
					Log.e("HomeActivity", "userPhone = " + displayPhone);
				}
			}

			if (intent.getExtras().containsKey("isSuccess")) {
				HomeActivity.needRefresh = false;
				if (intent.getExtras().getBoolean("isSuccess")) {
				}
			}
		}
	}
}
