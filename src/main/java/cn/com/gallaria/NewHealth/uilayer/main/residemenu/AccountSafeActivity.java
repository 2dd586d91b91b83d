/*
 * Shows the member's account details and screen-lock status, and refreshes them when edits come
 * back. On create it finds the views, reads the lock settings, binds one AccountSafeClickListener
 * to four rows and posts a member-info request with itself as callback. The callbacks show and
 * hide a progress dialog. On success they fill the views and broadcast the email and phone to
 * HomeActivity. onResume rereads the lock status, and onActivityResult repeats the request after a
 * successful edit.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSafeActivity extends BaseTitleActivity implements HttpCallback, TitleBarCallback {
	// userName & phone & password & email
	private TextView userNameText;
	private TextView passwordText;
	private TextView phoneText;
	private TextView emailText;
	private TextView lockStatusText;
	// account setting categories
	private LinearLayout passwordLayout;
	private LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	private LinearLayout lockLayout;
	// lock setting
	String lockKey = null;
	private boolean lockOpen = false;
	private SharedPreferences sharedPrefs;
	// 点击监听器
	private View.OnClickListener clickListener = new AccountSafeClickListener(this);
	// 原始手机号码
	String phoneNumber = "";
	private ProgressDialog progressDialog4;
	
	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		this.setTitle("账户安全");
		
		this.userNameText = (TextView) findViewById(R.id.accountSafeUserName);
		this.passwordText = (TextView) findViewById(R.id.accountSafePassWord);
		this.phoneText = (TextView) findViewById(R.id.accountSafePhone);
		this.emailText = (TextView) findViewById(R.id.accountSafeEmail);
		this.lockStatusText = (TextView) findViewById(R.id.accountSafeLockSettingStatus);
		
		this.passwordLayout = (LinearLayout) findViewById(R.id.accountSafePassWordLayout);
		this.phoneLayout = (LinearLayout) findViewById(R.id.accountSafePhoneLayout);
		this.emailLayout = (LinearLayout) findViewById(R.id.accountSafeEmailLayout);
		this.lockLayout = (LinearLayout) findViewById(R.id.accountSafeLockLayout);
	}

	private void lockIfNeeded() {
		 // Both values come from MAP_SHARE_LOCK preferences: a missing key reads as null and a
		 // missing flag as false.
		 this.lockKey = getSharedPreferences("MAP_SHARE_LOCK", 0).getString("MAP_LOCK_KEY", null);
		 this.lockOpen = getSharedPreferences("MAP_SHARE_LOCK", 0).getBoolean("MAP_LOCK_ISOPEN_KEY", false);
		 // With a stored key the status shows open or closed by the flag. Without a key the flag
		 // is ignored and the status reads not set.
		 if(this.lockKey == null){
			 lockStatusText.setText("未设置");
		 } else {
			 if(lockOpen){
				 lockStatusText.setText("打开"); 
			 } else {
				 lockStatusText.setText("关闭");
			 }
		 }
	}
	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		this.passwordLayout.setOnClickListener(this.clickListener);
		this.phoneLayout.setOnClickListener(this.clickListener);
		this.emailLayout.setOnClickListener(this.clickListener);
		this.lockLayout.setOnClickListener(this.clickListener);
	}

	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		ActivityCollector.getInstance().addActivity(this);
		this.onUnlocked();
		this.lockIfNeeded();
		this.bindClickListeners();
		HttpRequest request = new HttpRequest(this, 
				"https://api.example/Member/GetMemberInfo");
		request.post(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		// Sets the exit animation, then lets the default back handling run and returns its result.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);			
		}
		return super.onKeyDown(keyCode, event);		
	}

	@Override
	public void onStart2(HttpRequest result) {
		// Shows an indeterminate, cancelable dialog. It is kept in a field so that onError and
		// onFinish can dismiss it.
		progressDialog4 = ProgressDialog.show(this, "", "正在读取数据...", true, true);
	}

	@Override
	public void onError(HttpRequest result) {
		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		// The field is null until onStart2 has shown the dialog.
		if(progressDialog4!=null)
			progressDialog4.dismiss();
		Log.e("AccountSafeActivity", "result = " + result.toString());
	}

	@Override
	public void onSuccess(HttpRequest result) throws JSONException {
		sharedPrefs = getSharedPreferences("MAP_SHARE_LOGIN", 0);
		// 拿到用户信息
		String res = result.getResponseBody();
		// A null body ends here with no message and no view changes.
		if(res==null)
			return;
		JSONObject json = new JSONObject(res);
		Log.i("AccountSafeActivity", "member info loaded");
		// Only code 200 fills the views; any other code shows the server's msg text. The nested
		// data, message and memberInfo objects must all exist, or getJSONObject throws
		// JSONException.
		int code = json.getInt("code");
		if(code == 200){
			JSONObject data = json.getJSONObject("data");
			JSONObject resMess =  data.getJSONObject("message");
			JSONObject memberInfo = resMess.getJSONObject("memberInfo");
			
			// 登录名
			userNameText.setText(memberInfo.getString("loginName"));
			// 密码
			String password = sharedPrefs.getString("MAP_LOGIN_PASSWORD", "");
			passwordText.setText(password);
			passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			// 手机号
			phoneNumber = memberInfo.getString("mobilePhone");
			// The masked text is only for display; phoneNumber keeps the full value.
			String showPhone = InputValidator.mask(
					phoneNumber, 3, 4, '*');
			phoneText.setText(showPhone);
			// 电子邮箱
			emailText.setText(memberInfo.getString("email"));
			
			// The action is the simple class name HomeActivity and the package is set, so only
			// receivers in this app for that action get the email and phone.
			Intent intent = new Intent();
			intent.setAction(HomeActivity.class.getSimpleName());		
			intent.setPackage(getPackageName());
			intent.putExtra("userEmail", memberInfo.getString("email"));
			intent.putExtra("userPhone", memberInfo.getString("mobilePhone"));
			this.sendBroadcast(intent);				
		} else {
			Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinish(HttpRequest result) {
		if(progressDialog4!=null)
			progressDialog4.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// 修改成功后返回，重新获取会员信息
		if(requestCode==1114 && resultCode==RESULT_OK){
			Bundle extra = data.getExtras();
			boolean isSuccess = extra.getBoolean("isSuccess");
			if(isSuccess){
				HttpRequest request = new HttpRequest(this,
						"https://api.example/Member/GetMemberInfo");
				request.post(this);
			}
			Log.i("AccountSafeActivity", "isSuccess = "+isSuccess);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the lock status so changes made on another screen show on return; on first
		// launch this runs again right after the call in onCreate.
		lockIfNeeded();
	}
	
}
