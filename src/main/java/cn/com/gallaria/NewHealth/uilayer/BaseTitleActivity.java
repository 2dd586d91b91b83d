/*
 * Base activity that ties a shared title-bar layout to a TitleBarCallback and links subclasses
 * into app-wide lock, wake-lock and login handling. Title-bar helpers find views inside the bar
 * whose id bindTitleBar stores, and they do nothing until a real id is bound. The lifecycle hooks
 * register the activity with ActivityCollector and watch screen on/off through
 * ScreenStateObserver. They acquire the wake lock in onResume, release it in onPause and run
 * autoLogin on each resume. A foreground flag kept in Prefs is cleared in onStop when the app
 * leaves the foreground and set again in onStart or onResume, so checkLockOnForeground runs once
 * per return.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
 * 带标题的Activity封装类 继承自Activiy
 */
public class BaseTitleActivity extends Activity {
	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog;
	/**
	 * 头部标题id
	 */
	private int titleBarId = -1;
	
    /**
     * Application object cast in onCreate; touch dispatch, lockIfNeeded and the lifecycle checks
     * all call into it, so it is null until onCreate has run.
     */
    public _Application app;
    /**
     * Created in onCreate with a LockStateListener and stopped in onDestroy; screen-off events
     * reach lockIfNeeded through it.
     */
    private ScreenStateObserver lockManager;
    /**
     * onStop always sets this, so the next onResume passes true to autoLogin and calls
     * onActivityRestarted, while the first resume after onCreate passes false.
     */
    private boolean resumeLockPending = false; // onStop 后置位，下次 onResume 时处理

	/**
	 * 统一所有activity 标题栏的点击事件
	 * @param titleBarId 标题id
	 * @param callback 接口调用
	 */
	protected void bindTitleBar(int titleBarId, TitleBarCallback callback) {
		// Stored before the check, so bindTitleBar(-1, cb) leaves the bar unbound and turns every
		// setter below into a no-op.
		this.titleBarId = titleBarId;
		if (this.titleBarId != -1) {
			// Each of the three bar controls gets its own listener around the same callback: the
			// left image calls applyPushAnimation, and the right image and right text both call
			// onBackHook.
			findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn)
					.setOnClickListener(new TitleLeftClickListener(this,callback));
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn)
					.setOnClickListener(new TitleRightImageClickListener(this,callback));
			findViewById(this.titleBarId).findViewById(R.id.titleBarRight)
					.setOnClickListener(new TitleRightTextClickListener(this,callback));
		}
	}

	/**
	 * 设置结束activity时的动画
	 */
	public void applyPushAnimation() {
		// 结束这个activity时候的动画样式
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	/**
	 * 空实现，子类可覆盖
	 */
	public void onBackHook() {
	}

	/**
	 * 设置右边的头部图标
	 * 
	 * @param isVisible
	 * @param resId
	 */
	protected void setRightImageButton(boolean isVisible, int resId) {
		if (this.titleBarId != -1) {
			// Visibility is set first, and the image is replaced even when the button is being
			// hidden.
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
			((ImageButton) findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn)).setImageResource(resId);
		}
	}

	/*
	 * 设置右上角，红点
	 * 
	 * @param isVisible 是否显示
	 */
	public void setRightDotVisible(boolean isVisible) {
		if (this.titleBarId != -1)
			findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgDot).setVisibility(isVisible ? View.VISIBLE : View.GONE);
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
	 * 设置右边的文字
	 * @param isVisible
	 * @param str
	 */
	protected void setRightButton(boolean isVisible, String str) {
		if (this.titleBarId != -1) {
			// The text is written even when the button is hidden, so it is already in place when
			// the button is shown again.
			findViewById(this.titleBarId).findViewById(R.id.titleBarRight).setVisibility(isVisible ? View.VISIBLE : View.GONE);
			((Button) findViewById(this.titleBarId).findViewById(R.id.titleBarRight)).setText(str);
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
        }
        // Returns the right image button so the caller can work with it, or null when no bar is
        // bound.
        return this.titleBarId != -1 ? findViewById(this.titleBarId).findViewById(R.id.titleBarRightImgBtn) : null;
    }
	
	 protected void setLeftImageVisible(boolean isVisible) {
	        if (this.titleBarId != -1)
	            findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	    }
    /**
     * 设置左边的头部图标
     * @param isVisible
     * @param resId
     * @return 左边的图标按钮
     */
    protected View showLeftImageButton(boolean isVisible, int resId) {
        if (this.titleBarId != -1) {
            findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn).setVisibility(isVisible ? View.VISIBLE : View.GONE);
            ((ImageButton) findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn)).setImageResource(resId);
        }
        return findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn);
    }
    
	/**
	 * 设置显示的标题title的字符串
	 * @param title
	 */
	protected void setTitle(String title) {
		if (this.titleBarId != -1){
			((TextView) findViewById(this.titleBarId).findViewById(R.id.titleBarText)).setText(title);
		}
	}

	/**
	 * 设置显示的标题 资源加载的方式
	 */
	protected void setTitleRes(int resId) {
		if (this.titleBarId != -1)
			((TextView) findViewById(this.titleBarId).findViewById(R.id.titleBarText)).setText(resId);
	}

	/**
	 * 显示进度条
	 * @param context
	 * @param title
	 * @param message
	 */
	public void showProgress(Context context, String title, String message) {
		// Any dialog still showing is dismissed first, so progressDialog tracks only one dialog at
		// a time.
		if (progressDialog != null)
			progressDialog.dismiss();
		// Indeterminate and cancelable by the user; the window belongs to the passed context,
		// which need not be this activity.
		progressDialog = ProgressDialog.show(context, title, message, true, true);
	}

	/**
	 * 显示进度条，可设置是否可取消
	 */
	public void showCancelableProgress(Context context, String title,String message, boolean cancelable) {
		if (progressDialog != null)
			progressDialog.dismiss();
		// Same as showProgress except that the caller chooses whether the user can cancel the
		// dialog.
		progressDialog = ProgressDialog.show(context, title, message, true,cancelable);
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

	/**
	 * 创建时加入activity集合并监听屏幕状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy, so ActivityCollector holds this instance only while
		// it is alive.
		ActivityCollector.getInstance().addActivity(this);
		// Must be set before any touch arrives, because dispatchTouchEvent calls app directly.
		app = (_Application)this.getApplication();
		lockManager = new ScreenStateObserver(this);
		// Screen observation starts here and is stopped in onDestroy.
		lockManager.startObserving(new LockStateListener(this));
	}

	/**
	 * Scratch flag that is rewritten before each read: lockIfNeeded stores the foreground state in
	 * it, and onStart and onResume store the persisted foreground flag.
	 */
	boolean locked = true;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is reported to the application before normal dispatch, and the result of
		// super is returned unchanged.
		app.onUserTouch();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 屏幕点亮时的操作
	 */
	void onUnlocked() {

	}

	/**
	 * 触发锁屏的动作时候
	 */
	void lockIfNeeded() {
		// The lock screen opens on screen-off only when the app is in the foreground, LockActivity
		// is not already showing and the lock option is on in Prefs.
		locked = app.isAppOnForeground(this);//判断所处的状态
		if (locked && !LockActivity.isShowing && Prefs.isLockOpen(this)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LockActivity.class);
			// CLEAR_TOP together with SINGLE_TOP reuses a LockActivity already at the top instead
			// of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * 杀死activity的操作
	 */
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy, so it is not left on a window that is
		// going away.
		dismissProgress();
		super.onDestroy();
		// Stops the screen callbacks, so a destroyed instance no longer reacts to the screen
		// turning off.
		lockManager.stopObserving();
		ActivityCollector.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets the push animation; the default handling still runs and its
		// result is returned.
		if (KeyEvent.KEYCODE_BACK == keyCode)
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 生命周期中的暂停操作
	 */
	@Override
	protected void onPause() {
		// Pairs with acquireWakeLock in onResume.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	/**
	 * 生命周期中的初始化恢复操作
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 设置屏幕常量
		 */
		WakeLockManager.getInstance().acquireWakeLock(this);
		// True only after an onStop; it is cleared first, so the restart branch runs once per
		// stop.
		if (resumeLockPending){
			resumeLockPending = false;
			new HttpRequest(this).autoLogin(this, true);
			((_Application)getApplication()).onActivityRestarted();
		}
		else
			new HttpRequest(this).autoLogin(this, false);
		
		// Example: when the app went to the background, onStop stored false; onStart then reads
		// false, calls checkLockOnForeground and stores true, so this read sees true and skips the
		// check.
		locked = Prefs.getLockForeground(this);
		// After setLockEnabled(false) the check is skipped, but the stored flag is still set back
		// to true below.
		if (!locked && isLockEnabled())
			app.checkLockOnForeground();
		if (!locked)
			Prefs.setLockForeground(this, true);
	}
    @Override
    protected void onStart() {
    	// Same check as in onResume; whichever of the two first sees false resets the flag, so the
    	// lock check happens only once per return.
    	locked = Prefs.getLockForeground(this);
		if (!locked && isLockEnabled())
			app.checkLockOnForeground();
		if (!locked)
			Prefs.setLockForeground(this, true);
        super.onStart();
    }
    /**
     * 记录应用是否仍在前台
     */
    @Override
    protected void onStop() {
    	// Set before anything else so the next onResume takes the restart path, whether or not the
    	// app left the foreground.
    	resumeLockPending = true;
        super.onStop();
        // The persisted flag is cleared only when isAppOnForeground reports false; otherwise it
        // stays as it was.
        locked = app.isAppOnForeground(this);
        if (!locked)
			Prefs.setLockForeground(this, locked);
    }
    /**
     * Starts true and gates only the foreground check in onStart and onResume, not the screen-off
     * path in lockIfNeeded.
     */
    private boolean lockEnabled = true;
    public void setLockEnabled(boolean enabled) {
    	lockEnabled = enabled;
    }
    public boolean isLockEnabled() {
    	return lockEnabled;
    }
}
