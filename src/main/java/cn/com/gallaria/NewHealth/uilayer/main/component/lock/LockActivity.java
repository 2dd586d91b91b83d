/*
 * Shows the gesture unlock screen. onCreate reads the stored pattern string and the enabled flag
 * from the "MAP_SHARE_LOCK" preferences; it finishes at once if either is missing or off, and
 * otherwise decodes the pattern and shows the grid. Each finished drawing is compared with the
 * saved pattern: a match closes the screen, and the fifth miss calls jumpToLogin, which clears the
 * stored login state and pattern. The forgot link opens a confirm dialog whose two listener
 * classes call back into jumpToLogin or just dismiss. The static isShowing flag and
 * app.onLockScreenShown and onLockScreenClosed bracket the screen's life.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.lock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.CircleImage;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;
import cn.com.gallaria.NewHealth.uilayer.widget.lock.DisplayMode;
import cn.com.gallaria.NewHealth.uilayer.widget.lock.LockPatternView;
import cn.com.gallaria.NewHealth.uilayer.widget.lock.OnPatternListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class LockActivity extends BaseTitleActivity implements OnPatternListener, OnClickListener {
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	
	protected LockPatternView patternView;
	/**
	 * Decoded in onCreate and compared with List.equals, so the same cells drawn in a different
	 * order do not match.
	 */
	private List savedPattern;
	/**
	 * Count of misses so far; it runs from 0 to 4, and a miss at 4 triggers jumpToLogin instead of
	 * a fifth increment.
	 */
	private int errorCount = 0;
	
	protected SharedPreferences lockPrefs;
	
	protected CircleImage userFace;
	
	private TextView passwordFindView;
	private TextView tipsView;
	
	/**
	 * Static, so other screens can check it; it turns true in initViews and false in onDestroy,
	 * including when onCreate finished early without ever setting it.
	 */
	public static boolean isShowing = false;
	
	/**
	 * Called only from the onCreate branch that has set the layout, so every lookup here finds its
	 * view.
	 */
	private void initViews() {
		patternView = (LockPatternView)findViewById(R.id.lockPatternView);
		userFace = (CircleImage)findViewById(R.id.lockUserFace);
		passwordFindView = (TextView)findViewById(R.id.lockPasswordFind);
		tipsView = (TextView)findViewById(R.id.lockOpenTips);
		isShowing = true;
		setLockEnabled(false);
		app.onLockScreenShown();
	}
	
	private void bindListeners() {
		patternView.setOnPatternListener(this);
		passwordFindView.setOnClickListener(this);
	}
	
	/**
	 * When the member info has no "personImg", nothing is loaded and the view keeps its layout
	 * image.
	 */
	private void loadUserFace() {
		String personImg = Prefs.getMemberInfoField(this, "personImg");
		if(personImg!=null) {
			DisplayImageOptions roundOptions = StorageUtil.createRoundedOptions(
					0, 0, R.drawable.icon_content_userface, 
					R.drawable.icon_content_userface, R.drawable.icon_content_userface);
			imageLoader.displayImage(personImg, userFace, roundOptions);
		}
	}
	
	/**
	 * Package-private and final so LockDialogConfirmListener can call it. Removing the lock key
	 * means the next LockActivity finds no pattern and finishes immediately, until a new one is
	 * set up.
	 */
	final void jumpToLogin() {
		Intent loginIntent = new Intent(this, LoginActivity.class);
		loginIntent.putExtra("LoginStatus", 0);
		startActivity(loginIntent);
		this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		SharedPreferences prefs = getSharedPreferences("MAP_SHARE_LOGIN", MODE_PRIVATE);
		// Each edit() is committed on its own, so three synchronous writes happen here.
		prefs.edit().putBoolean("MAP_LOGIN_SUCCESS", false).commit();
		prefs.edit().putString("MAP_LOGIN_PASSWORD", "").commit();
		// Putting null for a SharedPreferences string removes the key, so getString(..., null) in
		// onCreate returns null afterwards.
		getSharedPreferences("MAP_SHARE_LOCK", MODE_PRIVATE).edit().putString("MAP_LOCK_KEY", null).commit();	
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lockPasswordFind:
				// Not cancelable, so only the two buttons close it; the left button confirms and
				// the right one cancels.
				AppAlertDialog loginAlert = new AppAlertDialog(this,true,true).setTitle("提示").setMessage("忘记手势密码，需要重新登录！").setCancelable(false);
				loginAlert.setLeftButton("确定", new LockDialogConfirmListener(this,loginAlert));
				loginAlert.setRightButton("取消",new LockDialogCancelListener(this,loginAlert));
				break;
		}
	}

	@Override
	public void onPatternCellAdded(List pattern) {}

	@Override
	public void onPatternCleared() {}

	@Override
	public void onPatternDetected(List pattern) {
		if(pattern.equals(savedPattern)) {
			finish();
		} else {
			patternView.setDisplayMode(DisplayMode.Wrong);
			// After five wrong attempts the user has to log in again
			if(errorCount>=4) {
				jumpToLogin();
				// These run after jumpToLogin's finish() because finish only schedules teardown;
				// they affect this screen until it is destroyed.
				tipsView.setText("您可以点击下面按钮重新设置手势密码！");
				patternView.disableInput();
			} else {
				// Worked example: the first miss takes the count from 0 to 1 and shows 4 tries
				// left; the fourth takes it from 3 to 4 and shows 1; the fifth goes to the branch
				// above.
				errorCount += 1;
				tipsView.setText("密码错误，您可以再试" + (5-errorCount) + "次");
			}
		}
	}

	@Override
	public void onPatternStart() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.lockPrefs = getSharedPreferences("MAP_SHARE_LOCK", MODE_PRIVATE);
		String patternString = this.lockPrefs.getString("MAP_LOCK_KEY", null);
		boolean isOpen = this.lockPrefs.getBoolean("MAP_LOCK_ISOPEN_KEY", false);
		// Both early exits skip initViews, so onLockScreenShown is not called, but onDestroy still
		// calls onLockScreenClosed.
		if(patternString==null) { 
			finish(); 
		} else if(!isOpen) {
			finish();
		} else {
			this.setContentView(R.layout.activity_lock);
			savedPattern = LockPatternView.stringToPattern(patternString);
			initViews();
			bindListeners();
			loadUserFace();
			Log.e("LockActivity", "IS_SHOW = " + isShowing);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cannot leave the lock screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default handling that would finish the
			// activity never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		isShowing = false;
		app.onLockScreenClosed();
		super.onDestroy();
	}
	
}
