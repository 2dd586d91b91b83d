/*
 * FragmentActivity version of the title-bar base, with the same lock, wake-lock and login flow as
 * BaseTitleActivity. Touches are reported to the application, and screen-off events reach
 * lockIfNeeded through a FragmentLockStateListener. A foreground flag in Prefs is cleared in
 * onStop when the app leaves the foreground, and on return it triggers one checkLockOnForeground
 * from onStart or onResume. Only the bar's left and right image buttons are bound, to a
 * FragmentTitleCallback's onLeftClicked and onRightClicked. Title helpers act only after
 * bindTitleBar has stored a real bar id.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth._Application;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.uilayer.main.component.lock.LockActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.lock.ScreenStateObserver;

/**
 * 带标题的Activity封装类 继承自 FragmentActivity
 * @see android.support.v4.app.FragmentActivity
 */
public class BaseTitleFragmentActivity extends FragmentActivity {
	/**
	 * Set in onCreate; touch dispatch and the lock checks call it, so it must be set before any
	 * touch arrives.
	 */
	public _Application app;
	
	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog;
	/**
	 * 头部标题id
	 */
	private int titleBarId = -1;
	
    /**
     * Watches the screen state from onCreate until onDestroy.
     */
    private ScreenStateObserver lockManager;
    /**
     * onStop always sets this; the next onResume clears it, passes true to autoLogin and notifies
     * the application of the restart.
     */
    private boolean resumeLockPending = false; // onStop 后置位，下次 onResume 时处理

	/**
	 * 创建时加入activity集合并监听屏幕状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		app = (_Application)this.getApplication();
		lockManager = new ScreenStateObserver(this);
		lockManager.startObserving(new FragmentLockStateListener(this));
	}
	
	/**
	 * Rewritten before each read; it holds either the foreground state or the persisted foreground
	 * flag.
	 */
	boolean locked = true;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reported to the application before normal dispatch; the result of super is returned as
		// it is.
		app.onUserTouch();
		return super.dispatchTouchEvent(ev);
	}
	
	
	void onUnlocked() {

	}
	
	/**
	 * 触发锁屏的动作
	 */
	void lockIfNeeded() {
		// The lock screen starts only in the foreground, when LockActivity is not already showing
		// and the lock option is on.
		locked = app.isAppOnForeground(this);
		if (locked && !LockActivity.isShowing && Prefs.isLockOpen(this)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LockActivity.class);
			// CLEAR_TOP together with SINGLE_TOP reuses a LockActivity already at the top rather
			// than stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * activity销毁的时候一些集合结束
	 */
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy, while the window still exists.
		dismissProgress();
		super.onDestroy();
		// Stops the screen callbacks for this destroyed instance.
		lockManager.stopObserving();
		ActivityCollector.getInstance().removeActivity(this);
	}
	
	/**
	 * 左边点击事件的空实现
	 */
	public void onLeftClicked() {
		
	}
	/**
	 * 右边点击事件的空实现
	 */
	public void onRightClicked() {
		
	}
	/**
	 * 手机后退按钮时加入动画效果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets the push animation; the default handling still runs.
		if (KeyEvent.KEYCODE_BACK == keyCode)
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 统一所有activity 标题栏左右图标的点击事件
	 * @param titleBarId 标题id
	 * @param callback 接口调用
	 */
	protected void bindTitleBar(int titleBarId, FragmentTitleCallback callback) {
		this.titleBarId = titleBarId;
		if (this.titleBarId != -1) {
			// Only the two image buttons are wired here; the right text button gets no listener
			// from this method.
			findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn)
					.setOnClickListener(new FragmentLeftClickListener(this, callback));
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn)
					.setOnClickListener(new FragmentRightClickListener(this, callback));
		}
	}

	/**
	 * 设置右边的头部图标
	 * @param isVisible
	 * @param resId
	 */
	protected void setRightImageButton(boolean isVisible, int resId) {
		if (this.titleBarId != -1){
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
			((ImageButton) findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn)).setImageResource(resId);
		}
	}

	/**
	 * 设置右边的头部图标
	 * @param isVisible
	 * @param resId
	 */
	protected View showRightImageButton(boolean isVisible, int resId) {
		if (this.titleBarId != -1) {
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
			((ImageButton) findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn)).setImageResource(resId);
			// Returns the button only when a bar is bound; otherwise the method falls through to
			// null.
			return findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn);
		}
		return null;
	}

	/**
	 * 设置头部标题
	 * @param title
	 */
	protected void setTitle(String title) {
		if (this.titleBarId != -1)
			((TextView) findViewById(this.titleBarId).findViewById(R.id.titleBarText)).setText(title);
	}

	/**
	 * 设置右边头像的显示与隐藏
	 * @param isVisible
	 */
	protected void setRightImageVisible(boolean isVisible) {
		if (this.titleBarId != -1)
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置左边头像显示与隐藏
	 * @param isVisible
	 */
	protected void setLeftImageVisible(boolean isVisible) {
		if (this.titleBarId != -1)
			findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示进度条
	 * @param context
	 * @param title
	 * @param message
	 */
	public void showProgress(Context context, String title, String message) {
		if (progressDialog != null)
			progressDialog.dismiss();
		// Indeterminate and cancelable; an earlier dialog is dismissed first so only one is
		// tracked.
		progressDialog = ProgressDialog.show(context, title, message, true, true);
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
	protected void onPause() {
		// Pairs with acquireWakeLock in onResume.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WakeLockManager.getInstance().acquireWakeLock(this);
		// Only onStop sets this, so the true branch means the activity is coming back after being
		// hidden.
		if (resumeLockPending){
			resumeLockPending = false;
			new HttpRequest(this).autoLogin(this, true);
			((_Application)getApplication()).onActivityRestarted();
		}
		else
			new HttpRequest(this).autoLogin(this, false);
		
		// Example: after a move to the background, onStop stored false; onStart reads it, calls
		// checkLockOnForeground and stores true, so this read sees true and does nothing.
		locked = Prefs.getLockForeground(this);
		if (!locked && lockEnabled)
			app.checkLockOnForeground();
		if (!locked)
			Prefs.setLockForeground(this, true);
	}
	
	@Override
	protected void onStart() {
		// Same check as in onResume; the first of the two to see false handles it and resets the
		// flag.
		locked = Prefs.getLockForeground(this);
		if (!locked && lockEnabled)
			app.checkLockOnForeground();
		if (!locked)
			Prefs.setLockForeground(this, true);
        super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Set before super so the next onResume takes the restart path.
		resumeLockPending = true;
        super.onStop();
        // The persisted flag is cleared only when the app has left the foreground.
        locked = app.isAppOnForeground(this);
        if (!locked)
			Prefs.setLockForeground(this, locked);
	}
	/**
	 * Starts true and gates the foreground check in onStart and onResume.
	 */
	private boolean lockEnabled = true;
}
