/*
 * Runs the screen for adding a device by name and UID. In onCreate, onUnlocked looks up the views,
 * attaches the shared DeviceFormWatcher to both fields and disables the bind button. lockIfNeeded
 * then attaches the BoundButtonClickListener, which calls validateInput. The watcher enables or
 * disables the button on every edit, reading the package-visible fields directly. A wake lock is
 * held only while the activity is resumed.
 */
package cn.com.gallaria.NewHealth.uilayer.main.devicemonitor;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

public class DeviceAddActivity extends BaseTitleActivity implements
		TitleBarCallback {
	@Override
	public void onCreate(Bundle savedInsances) {
		super.onCreate(savedInsances);
		setContentView(R.layout.activity_device_manage_add);
		ActivityCollector.getInstance().addActivity(this); 
		// onUnlocked must run before lockIfNeeded because it assigns boundButton; in the reverse
		// order the listener would be set on a null reference.
		onUnlocked();
		lockIfNeeded();

	}

	EditText deviceNameEdit;
	EditText deviceUidEdit;
	Button boundButton;
	/**
	 * Both field initializers run during construction, before onCreate, so the watcher and
	 * listener hold this activity before any view exists.
	 */
	private TextWatcher textWatcher = new DeviceFormWatcher(this);
	private View.OnClickListener boundClickListener = new BoundButtonClickListener(
			this);

	private void onUnlocked() {

		bindTitleBar(R.id.layout_title_bar, this); 
		setTitle("添加设备");
		deviceNameEdit = (EditText) findViewById(R.id.deviceNameEditView);
		deviceUidEdit = (EditText) findViewById(R.id.deviceUIDEditView);
		deviceNameEdit.addTextChangedListener(textWatcher);
		deviceUidEdit.addTextChangedListener(textWatcher);
		boundButton = (Button) findViewById(R.id.boundBtn);
		// The button starts disabled and stays so until the watcher sees text in both fields.
		boundButton.setEnabled(false);

	}

	private void lockIfNeeded() {
		boundButton.setOnClickListener(boundClickListener);
	}

	/**
	 * Checks the name first and then the UID, showing one toast for the first empty field only;
	 * for example, name "Band" with an empty UID shows only the UID toast and returns false. These
	 * strings are not trimmed here.
	 */
	final boolean validateInput() {
		String name = deviceNameEdit.getText().toString();
		String uid = deviceUidEdit.getText().toString();
		if (name.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入设备名称！",
					Toast.LENGTH_SHORT).show();
		} else {
			if (uid.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入UID！",
						Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finishes before overriding the transition so the slide animation applies to this exit, then
	 * defers to the base implementation.
	 */
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		super.applyPushAnimation();
	}

	@Override
	protected void onPause() {
		// Released here and re-acquired in onResume, so the lock is held only while the screen is
		// in the foreground.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}
}
