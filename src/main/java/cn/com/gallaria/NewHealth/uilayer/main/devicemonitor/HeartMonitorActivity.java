/*
 * Shows a device's name and UID, taken from the "Name" and "UID" extras of the launching intent.
 * The screen's back button and confirm button share one listener that closes the activity with a
 * slide animation. onCreate registers the activity with ActivityCollector, then looks up the
 * views, then attaches the listener, then fills in the text, and that order matters. A wake lock
 * is held while the activity is resumed.
 */
package cn.com.gallaria.NewHealth.uilayer.main.devicemonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;

public class HeartMonitorActivity extends Activity {


	@Override
	public void onCreate(Bundle savedInsances) {
		super.onCreate(savedInsances);
		setContentView(R.layout.activity_device_manage_heartmonitor);
		ActivityCollector.getInstance().addActivity(this);
		// onUnlocked must come first: it assigns the buttons and text views that lockIfNeeded and
		// onIntentReceived dereference.
		onUnlocked();
		lockIfNeeded();
		onIntentReceived();

	}

	private TextView deviceNameText;
	private TextView deviceUidText;
	private ImageButton backButton;
	private Button confirmButton;
	/**
	 * A single listener handles the title-bar back button and the confirm button by switching on
	 * the clicked view's id.
	 */
	private View.OnClickListener backClickListener = new MonitorBackClickListener(
			this);


	private void onUnlocked() {
		View titleBar = findViewById(R.id.layout_title_bar);
		((TextView) titleBar.findViewById(R.id.titleBarText)).setText("心率监测仪");
		backButton = (ImageButton) titleBar.findViewById(R.id.titleBarLeftImgBtn);
		// Makes the title bar's left button visible; the shared listener treats its id as a close
		// action.
		backButton.setVisibility(View.VISIBLE);
		deviceNameText = (TextView) findViewById(R.id. monitorDeviceName );
		deviceUidText = (TextView) findViewById(R.id.monitorDeviceUID);
		confirmButton = (Button) findViewById(R.id.monitorConfirmBtn);

	}

	private void lockIfNeeded() {
		backButton.setOnClickListener(backClickListener);
		confirmButton.setOnClickListener(backClickListener);
	}

	
	/**
	 * Each level is checked in turn, so a missing intent, missing extras or an absent key leaves
	 * that text view as the layout set it. The two keys are read independently, so one may be
	 * shown without the other.
	 */
	private void  onIntentReceived(){
		Intent intent = getIntent();
		Bundle bundle = null;
		if(intent != null){
		bundle = intent.getExtras();
		if(bundle != null){
			if(bundle.containsKey("Name")){
				deviceNameText.setText(bundle.getString("Name"));
			}
			if(bundle.containsKey("UID")){
				deviceUidText.setText(bundle.getString("UID"));
			}
		}
		
		}
		
	}

	@Override
	protected void onPause() {
		// Released on pause and re-acquired in onResume, pairing each acquire with one release.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}
}
