/*
 * Sets up a gesture pattern by drawing it twice. The first drawing of at least four cells is
 * copied into pattern and shown in the tip view, and updateStep clears the grid for a second
 * drawing. The second drawing is compared with the first: on a match, the encoded pattern and an
 * enabled flag go into the "MAP_SHARE_LOCK" preferences under the keys LockActivity reads, and the
 * screen closes. On a mismatch the grid shows the wrong state and takes input again against the
 * same first drawing. A positive "status" extra swaps the title bar's back image for a skip
 * button.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.lock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.widget.lock.DisplayMode;
import cn.com.gallaria.NewHealth.uilayer.widget.lock.LockPatternTipView;
import cn.com.gallaria.NewHealth.uilayer.widget.lock.LockPatternView;
import cn.com.gallaria.NewHealth.uilayer.widget.lock.OnPatternListener;
import cn.com.gallaria.NewHealth.uilayer.widget.lock.TipDisplayMode;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends BaseTitleActivity implements TitleBarCallback, OnPatternListener {
	/**
	 * Copy of the first valid drawing; null means the next drawing is treated as the first.
	 */
	private List pattern;
	/**
	 * Value of the "status" extra, or -1; only its sign is tested, in initViews.
	 */
	private int status = -1;

	private int step;
	private boolean patternMatched = false;

	protected LockPatternView patternView;
	protected LockPatternTipView tipView;
	private TextView tipsText;
	
	protected SharedPreferences prefs;
	
	private void initViews() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("设置手势密码");
		// For example, status 1 hides the left image and shows a "跳过" button, while -1 or 0 hides
		// only the right image.
		if(status>0) {
			setLeftImageVisible(false);
			setRightButton(true,"跳过");
		} else {
			setRightImageVisible(false);
		}
		setLockEnabled(false);
		app.onLockScreenShown();
		patternView = (LockPatternView)findViewById(R.id.lockPatternView);
		tipView = (LockPatternTipView)findViewById(R.id.lockPatternTipView);
		tipView.reset();
		tipsText = (TextView)findViewById(R.id.lockPatternTips);
		// Same preferences file and keys as LockActivity, which is how a saved pattern takes
		// effect there.
		prefs = getSharedPreferences("MAP_SHARE_LOCK",MODE_PRIVATE);
	}
	
	private void initListeners() {
		patternView.setOnPatternListener(this);
		// Must follow initViews, because updateStep uses patternView, which is null until then.
		step = 1;
		updateStep();
	}
	
	private int getStatusExtra() {
		Intent intent = getIntent();
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle!=null && bundle.containsKey("status")) {
				return bundle.getInt("status");
			}
		}
		return -1;
	}
	
	@Override
	public void applyPushAnimation() {
		finish();
		super.applyPushAnimation();
	}

	@Override
	public void onPatternCellAdded(List pattern) {}

	@Override
	public void onPatternCleared() {}

	@SuppressWarnings("unchecked")
	@Override
	public void onPatternDetected(List list) {
		Log.d("LockSetupActivity", "onPatternDetected");
		// The minimum applies to both drawings; a three-cell confirmation is rejected here and
		// leaves the stored first drawing in place.
		if(list.size()<4) {
			Toast.makeText(this, "至少连接4个点，请重试", Toast.LENGTH_LONG).show();
			patternView.setDisplayMode(DisplayMode.Wrong);
		} else if(pattern==null) {
			// A separate ArrayList is stored so later changes to the list passed in do not alter
			// the first drawing.
			pattern = new ArrayList(list);
			Log.d("LockSetupActivity", "choosePattern 000");
			step = 2;
			updateStep();
			tipView.showPattern(TipDisplayMode.Correct, pattern);
		} else {
			Log.d("LockSetupActivity", "choosePattern confirm");
			if(pattern.equals(list)) {
				patternMatched = true;
			} else {
				patternMatched = false;
			}
			// On a mismatch, pattern is kept and step 4 repeats on the next drawing, so the user
			// retries the confirmation rather than starting over.
			step = 4;
			updateStep();
		}
	}
	
	@Override
	public void onBackHook() {
		finish();
		this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onPatternStart() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lock_setup);
		new HttpRequest(this).autoLogin(this, true);
		status = getStatusExtra();
		initViews();
		initListeners();
	}
	
	// Steps: 1 first drawing, 2 ask for confirmation, 3 wait for confirmation, 4 compare both drawings
	protected void updateStep() {
		// Case 2 sets step to 3 and recurses, so a caller that asks for step 2 ends in step 3 with
		// the grid cleared and input enabled again.
		switch(step) {
			case 1:
				pattern = null;
				patternMatched = false;
				patternView.clearPattern();
				patternView.enableInput();
				break;
			case 2:
				tipsText.setText("确认解锁图案");
				patternView.disableInput();
				step = 3;
				updateStep();
				break;
			case 3:
				patternView.clearPattern();
				patternView.enableInput();
				break;
			case 4:
				if(patternMatched) {
					patternView.disableInput();
					// The string from patternToString is what LockActivity decodes with
					// stringToPattern; the enabled flag must also be true, or LockActivity
					// finishes at once.
					prefs.edit().putString("MAP_LOCK_KEY", LockPatternView.patternToString(pattern)).commit();
					prefs.edit().putBoolean("MAP_LOCK_ISOPEN_KEY", true).commit();
					Toast.makeText(this, "设置成功！", Toast.LENGTH_SHORT).show();
					finish();
					this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
				} else {
					patternView.setDisplayMode(DisplayMode.Wrong);
					patternView.enableInput();
				}
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the onLockScreenShown call made in initViews.
		app.onLockScreenClosed();
		super.onDestroy();
	}


}
