/*
 * ActivityGroup version of the title-bar base: it wires the shared bar's three controls to a
 * GroupTitleCallback and offers helpers that change bar views found by the stored bar id. It has
 * no touch, lock or login handling. Its lifecycle only registers with ActivityCollector, acquires
 * the wake lock in onResume and releases it in onPause, and dismisses the progress dialog on
 * destroy. On the back key it sets the push animation.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;

/**
 * 标题栏
 */
@SuppressWarnings("deprecation")
public class BaseTitleActivityGroup extends ActivityGroup {
	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog;
	/**
	 * 标题栏的id
	 */
	private int titleBarId = -1;

	/**
	 * 绑定titlebar
	 * 
	 * @param titleBarId
	 * @param callback
	 */
	protected void bindTitleBar(int titleBarId, GroupTitleCallback callback) {
		// Stored before the check, so -1 leaves the bar unbound and every setter below does
		// nothing.
		this.titleBarId = titleBarId;
		if (this.titleBarId != -1) {
			// The left image calls the callback's applyPushAnimation; the right image and right
			// text both call its onBackHook.
			findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn).setOnClickListener(new GroupLeftClickListener(this, callback));
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn).setOnClickListener(new GroupRightImageClickListener(this, callback));
			findViewById(this.titleBarId).findViewById(R.id.titleBarRight).setOnClickListener(new GroupRightTextClickListener(this, callback));
		}
	}

	/**
	 * Registers the same push animation pair that onKeyDown uses for the back key.
	 */
	public void applyPushAnimation() {
		// 结束activity时候加入动画效果
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	/**
	 * Empty by default, so subclasses override it only when they need the hook.
	 */
	public void onBackHook() {
	}

	/**
	 * 设置右边的图标
	 * 
	 * @param isVisible
	 * @param resId
	 */
	public void setRightImageButton(boolean isVisible, int resId) {
		if (this.titleBarId != -1) {
			// The image is replaced even when the button is being hidden.
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
			((ImageButton) findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn)).setImageResource(resId);
		}
	}

	/**
	 * 设置右边头像的显示与隐藏
	 * 
	 * @param isVisible
	 */
	public void setRightImageVisible(boolean isVisible) {
		if (this.titleBarId != -1)
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置右边的标准按钮
	 * 
	 * @param isVisible
	 * @param str
	 */
	protected void setRightButton(boolean isVisible, String str) {
		if (this.titleBarId != -1) {
			// The text is written even when the button is hidden, so it is ready when shown again.
			findViewById(this.titleBarId).findViewById(R.id.titleBarRight).setVisibility(isVisible ? View.VISIBLE : View.GONE);
			((Button) findViewById(this.titleBarId).findViewById(R.id.titleBarRight)).setText(str);
		}
	}

	/**
	 * 设置右边按钮
	 * 
	 * @param isVisible
	 * @param resId
	 * @return 右边的图标按钮
	 */
	protected View showRightImageButton(boolean isVisible, int resId) {
		if (this.titleBarId != -1) {
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
			((ImageButton) findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn)).setImageResource(resId);
		}
		// Returns the right image button, or null when no bar is bound.
		return this.titleBarId != -1 ? findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn) : null;
	}

	/**
	 * 设置标题文字
	 * 
	 * @param title
	 */
	protected void setTitle(String title) {
		if (this.titleBarId != -1)
			((TextView) findViewById(this.titleBarId).findViewById(R.id.titleBarText)).setText(title);
	}

	/**
	 * 创建时加入activity集合
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		ActivityCollector.getInstance().addActivity(this);
	}

	/**
	 * 取消进度条
	 */
	public void dismissProgress() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy, while the window still exists.
		dismissProgress();
		super.onDestroy();
		ActivityCollector.getInstance().removeActivity(this);
	}

	/**
	 * 定义 手机后退按钮 动画效果
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets the animation; the default handling still runs and its result is
		// returned.
		if (KeyEvent.KEYCODE_BACK == keyCode)
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 暂停时释放WakeLock
	 */
	@Override
	protected void onPause() {
		// Pairs with acquireWakeLock in onResume.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Acquired before super.onResume here, and released in onPause.
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}
}
