/*
 * Builds the gesture-password lock settings screen from the "MAP_SHARE_LOCK" preferences. onCreate
 * sets the layout, registers with ActivityCollector, then onUnlocked looks up the title bar and
 * views and lockIfNeeded attaches listeners and syncs the toggle and the hidden panel with the
 * stored "MAP_LOCK_ISOPEN_KEY" flag. That order is required because lockIfNeeded uses the fields
 * onUnlocked fills. onResume rereads the same preferences to label the edit row "set" or "change"
 * depending on whether a "MAP_LOCK_KEY" string is stored.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

public class AccountSafeLockActivity extends BaseTitleActivity implements
		TitleBarCallback {

	private LinearLayout editLayout, clearLayout;
	private ToggleButton toggleBtn;
	/**
	 * Shown only while the lock is on; visibility is set from the stored flag in lockIfNeeded.
	 */
	LinearLayout hideLayout;
	private View.OnClickListener clickListener = new AccountSafeLockClickListener(
			this);
	/**
	 * Label of the edit row, rewritten on every onResume.
	 */
	TextView editText;

	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("手势密码锁定");
		toggleBtn = (ToggleButton) findViewById(R.id.accountSafeLockToggleBtn);
		editLayout = (LinearLayout) findViewById(R.id.accountSafeLockEditLayout);
		hideLayout = (LinearLayout) findViewById(R.id.accountSafeLockHideLayout);
		clearLayout = (LinearLayout) findViewById(R.id.accountSafeLockClearLayout);
		editText = (TextView) findViewById(R.id.accountSafeLockEditText);
	}

	private void lockIfNeeded() {
		editLayout.setOnClickListener(clickListener);
		clearLayout.setOnClickListener(clickListener);
		setLockEnabled(false);
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"MAP_SHARE_LOCK", 0);
		boolean isOpen = mSharedPreferences.getBoolean(
				"MAP_LOCK_ISOPEN_KEY", false);
		// The checked state is synced before the change listener is attached at the end of this
		// method, so this initial sync does not fire that listener.
		toggleBtn.setChecked(isOpen);
		if (isOpen) {
			hideLayout.setVisibility(View.VISIBLE);
		} else {
			hideLayout.setVisibility(View.GONE);
		}
		toggleBtn.setOnCheckedChangeListener(new AccountLockSwitchListener(
				this));
	}

	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe_lock);
		ActivityCollector.getInstance().addActivity(this);
		onUnlocked();
		lockIfNeeded();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The animation is set before super.onKeyDown, whose default back handling finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			overridePendingTransition(R.anim.push_in_left,
					R.anim.push_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"MAP_SHARE_LOCK", 0);
		// A missing key yields the null default, giving the "set" label; any stored string gives
		// "change". Doing this in onResume refreshes the label after returning from another
		// screen.
		if (mSharedPreferences.getString("MAP_LOCK_KEY",
				null) == null) {
			editText.setText("设置手势密码");
		} else {
			editText.setText("修改手势密码");
		}
	}
}
