/*
 * Runs the find-password screen, where the user enters a phone number and a verification code.
 * PasswordFindClickListener handles the get-code and check buttons, and onBackHook, a title bar
 * hook, validates both fields and posts them as request type 1109. The activity is its own
 * HttpCallback. A 1109 reply with code 200 packs the phone and code into a JSON string and opens
 * PasswordResetActivity with it. A 1108 reply with code 200 shows the server message, and any
 * other code shows the reply's "msg". The countdown fields timer, handler and countdownSeconds are
 * package-visible, and the timer is cancelled in onDestroy.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordFindActivity extends BaseTitleActivity implements
		HttpCallback, TitleBarCallback {

	Button getCodeButton;
	private ImageButton checkCodeButton;
	EditText phoneEdit;
	private EditText codeEdit;

	/**
	 * Set only for request type 1109 and null before that; the dismiss calls check for null.
	 */
	private ProgressDialog progressDialog2;
	Timer timer;
	Handler handler; // 消息处理器
	int countdownSeconds;
	String phoneNumber; // 要提交的手机号码
	private String verifyCode; // 要提交的验证码
	

	private View.OnClickListener clickListener = new PasswordFindClickListener(this);


	private void onUnlocked() {
		// 将自定义TitleBar与本界面绑定
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("找回密码");
		setRightImageButton(true, R.drawable.icon_navbar_ok);

		// 初始化界面小部件
		getCodeButton = (Button) findViewById(R.id.findpswGetVerifyCodeBtn);
		phoneEdit = (EditText) findViewById(R.id.findPswPhoneNumberEditView);
		codeEdit = (EditText) findViewById(R.id.findpswVerifyCodeEditView);
		checkCodeButton =(ImageButton) findViewById(R.id. findpswCheckVerifyCodeBtn);
	}

	private void lockIfNeeded() {
		getCodeButton.setOnClickListener(clickListener);
		checkCodeButton.setOnClickListener(clickListener);
		
	}

	/**
	 * Restores the get-code button's color, label and enabled state so it can be pressed again.
	 */
	final void resetGetCodeButton(){
		getCodeButton.setTextColor(getResources().getColor(R.color.yellow_f9426));
		getCodeButton.setText(R.string.tips_getVerifyCode);
		getCodeButton.setEnabled(true);
	}
	
	/**
	 * Checks the phone field first and the code field only when a phone number is present, so at
	 * most one toast appears; returns true only when both are non-empty.
	 */
	private boolean validateInputs(){
		boolean flag = false;
		String phoneString =  phoneEdit.getText().toString();
		String codeString  =  codeEdit.getText().toString();
		
		if(phoneString.equals("")){
			Toast.makeText(getApplicationContext(), "请输入您注册使用的验证码！", Toast.LENGTH_SHORT).show();
		}else{
			if(codeString.equals("")){
				Toast.makeText(getApplicationContext(), "请输入您收到的验证码！", Toast.LENGTH_SHORT).show();
			}else{
				flag = true;
			}
		} 
		return flag;
	}
	
	/**
	 * Checks only the phone field, which also serves as the user name here.
	 */
	final boolean checkUserNameInput() {
		boolean flag = false;
		String phoneString =  phoneEdit.getText().toString();		
		if(phoneString.equals("")){
			Toast.makeText(getApplicationContext(), "请输入用户名！", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		} 
		return flag;
	}
	
	
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}
	
	@Override
	public void onStart2(HttpRequest httpRequest) {
		int requestId = httpRequest.getType();
		// Only the verify request (1109) shows a dialog, which is indeterminate and can be
		// cancelled; 1108 runs without one.
		if (requestId == 1109){
			progressDialog2 = ProgressDialog.show(this, "", "正在验证，请稍后...", true,
					true);
		} else if(requestId == 1108){
			
		}

	}

	@Override
	public void onError(HttpRequest httpRequest) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();

		if (progressDialog2 != null) {
			progressDialog2.dismiss();
		}

		Log.e("PasswordFindActivity", "result = " + httpRequest.toString());
	}
	
	
	@Override
	public void onBackHook() {
		// Does nothing unless both fields are filled. The values are kept in fields so onSuccess
		// can pass them on after the reply arrives.
		if( validateInputs()){ 
			phoneNumber = phoneEdit.getText().toString();
			verifyCode = codeEdit.getText().toString();
			HttpRequest httpRequest = new HttpRequest(this,"https://app.example/BasicInfo/RetrievePassword",1109);
			httpRequest.addParam("phone", phoneNumber);
			httpRequest.addParam("authCode", verifyCode);
			httpRequest.post(this);
		}
	}

	@Override
	public void onSuccess(HttpRequest httpRequest) throws JSONException {
		int requestId = httpRequest.getType(); // 获取请求ID
		
		if (httpRequest.getResponseBody() != null) {

			Log.i("PasswordFindActivity", "result=" + httpRequest.getResponseBody());
			JSONObject result = new JSONObject(httpRequest.getResponseBody());
			
			// getInt throws JSONException when "code" is missing; this method declares that
			// exception, so the failure reaches the caller.
			int code = result.getInt("code");
			if(code == 200){
				if (requestId == 1108) {
					String message = result.getJSONObject("data").getString("message");
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}else if(requestId == 1109){
					// PasswordResetActivity receives the phone and code under "validateLoginName"
					// and "validateVCode" inside the "jsonStr" extra, and this screen finishes
					// once it has started that activity.
					try {
						JSONObject params = new JSONObject();
						params.put("validateLoginName", phoneNumber);
						params.put("validateVCode", verifyCode);
						
						Intent intent = new Intent(PasswordFindActivity.this, PasswordResetActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("jsonStr", params.toString());
						
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{//业务失败
				Toast.makeText(this, result.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest httpRequest) {
		// onFinish and onError both dismiss the dialog, covering either way a 1109 request can
		// end.
		if (progressDialog2 != null) {
			progressDialog2.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any countdown task still scheduled, so it does not run after the screen
		// is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		ActivityCollector.getInstance().addActivity(this,false);
		handler = new Handler();

		onUnlocked();
		lockIfNeeded();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only sets the transition for the back key; the superclass then handles the key as usual.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	
	

}
