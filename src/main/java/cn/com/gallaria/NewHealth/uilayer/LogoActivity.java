package cn.com.gallaria.NewHealth.uilayer;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.UpdateManager;
import cn.com.gallaria.NewHealth.uilayer.main.GuideActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;

/**
 * Splash screen that, on creation, requests an automatic login and posts a version request handled
 * by LogoVersionCallback. It offers three start methods for the main, guide and login screens.
 * Each one finishes this activity, so Back does not return to the splash. An UpdateCancelReceiver
 * stays registered from onCreate until onDestroy.
 */
public class LogoActivity extends Activity {

	static final String TAG = LogoActivity.class.getSimpleName();
	/**
	 * LogoHandler is built with this activity, so the handler keeps a reference to it.
	 */
	Handler handler = new LogoHandler(this);

	final void startMainActivity() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("AUTOLOGIN", 1108);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing here removes the splash from the back stack once MainActivity, launched with
		// its "AUTOLOGIN" extra, is started.
		finish();
	}

	final void startGuideActivity() {
		Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
		startActivity(intent);
		finish();
	}
	
	final void startLoginActivity(){
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		finish();
	}
	

	UpdateManager updateManager;
	private UpdateCancelReceiver cancelReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);

		HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.autoLogin(this, true);

		updateManager = new UpdateManager(this);
		cancelReceiver = new UpdateCancelReceiver(this);
		IntentFilter inf = new IntentFilter();
		// The filter action is the string "LogoActivity", the class's simple name, so a sender
		// must broadcast exactly that action to reach cancelReceiver.
		inf.addAction(LogoActivity.class.getSimpleName());
		registerReceiver(cancelReceiver, inf);

		// The request is posted last, after the receiver is registered and updateManager is set,
		// so both exist before the version callback can run.
		new HttpRequest(this, "https://app.example/Version/GetAndriodVersion").post(
				new LogoVersionCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(cancelReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
