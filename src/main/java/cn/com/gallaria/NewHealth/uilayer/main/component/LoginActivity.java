/*
 * Runs the login screen. It shows the stored avatar, fills in the last saved user name, and wires
 * the register, find-password and login buttons to one LoginClickListener and both edit fields to
 * one LoginTextWatcher; the login button starts disabled. Both helpers are handed this activity
 * and can reach its package-visible fields and helpers, such as checkInput, login, saveLoginInfo
 * and saveUserInfo. Credentials and user info live in the "MAP_SHARE_LOGIN" preferences and the
 * gesture pattern in "MAP_SHARE_LOCK". onCreate must open prefs and run onUnlocked before
 * lockIfNeeded, because lockIfNeeded registers listeners on views that onUnlocked looks up.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.widget.CircleImage;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 登录界面
 */
public class LoginActivity extends BaseTitleActivity implements TitleBarCallback {
	private CircleImage userFaceImage; // 用户头像
	Button loginButton; // 登录按钮
	EditText userNameEdit; // 用户名输入框
	EditText passwordEdit; // 密码输入框
	private Button registerButton;
	private Button findPasswordButton;
	private SharedPreferences prefs;
	String userNameText; // 用户名
	String passwordText; // 密码
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	String loginFailedMessage = "登录失败,请输入正确的用户名和密码！";
	/**
	 * -1 means no "LoginStatus" extra was given; getLoginStatus returns the same value in that
	 * case.
	 */
	int loginStatus = -1; // 登录状态


	/*
	 * 执行登录操作
	 * 
	 * @param userName 用户名
	 * 
	 * @param password 密码
	 * 
	 * @param url 登录请求地址
	 */
	void login(String userName, String password, String access_token, String url) {

		// Sends the user name and password as POST parameters "userName" and "pwd" to the given
		// url; the reply is handled by a LoginProtocolCallback built with this activity.
		HttpRequest httpRequest = new HttpRequest(this, url);
		
		// 添加Http请求的参数
		httpRequest.addParam( "userName", userName );
		httpRequest.addParam( "pwd", password );
		httpRequest.post( new LoginProtocolCallback( this )); // 使用登录请求应答代理

	}

	/*
	 * 保存登录信息
	 */
	void saveLoginInfo( boolean saveUser, boolean savePassWord ) {
		// Each key is committed in its own edit and reads the fields' current text, not
		// userNameText or passwordText. The success flag is set only when both are saved:
		// saveLoginInfo(true, false) stores the name but leaves MAP_LOGIN_SUCCESS untouched.
		if( saveUser ){
			prefs.edit().putString("MAP_LOGIN_USERNAME", userNameEdit.getText().toString()).commit();
		}
		
		if( savePassWord ){
			prefs.edit().putString("MAP_LOGIN_PASSWORD", passwordEdit.getText().toString() ).commit();
		}
		
		if(savePassWord && saveUser){
			prefs.edit().putBoolean("MAP_LOGIN_SUCCESS", true).commit();
		}
	}

	/*
	 * 左上角返回键
	 */
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	
	/**
	 * Created at field initialization, before onCreate; it is attached to the edit fields only in
	 * lockIfNeeded.
	 */
	private TextWatcher textWatcher = new LoginTextWatcher(this);

	// 动作监听接口
	private View.OnClickListener clickListener = new LoginClickListener(this);
	
	private void onUnlocked() {
		
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("我");

		userFaceImage = (CircleImage) findViewById( R.id.login_UserFace );
		loginButton = (Button) findViewById( R.id.loginBtn );
		userNameEdit = (EditText) findViewById( R.id.login_et_userName );
		passwordEdit = (EditText) findViewById( R.id.login_et_userPwd );
		setLockEnabled(false);
		registerButton = (Button) findViewById(R.id.login_register_btn);
		findPasswordButton = (Button) findViewById(R.id.login_findpsw_btn);
		
		loadUserFace();
	}

	/*
	 * 显示Toast
	 * 
	 * @param text 显示内容
	 */
	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 验证密码和账号是否合法
	 * 
	 * @return true 合法falase 不合法
	 */
	boolean checkInput(int loginType) {
		// The name is checked first, so with both fields empty only the user name prompt appears;
		// any non-empty text, even spaces, passes.
		boolean flag = false;
		String userName = userNameEdit.getText().toString(); // 获取用户名字符串
		String password = passwordEdit.getText().toString(); // 获取密码字符串
		
		// 用户名、密码都不为空
		if (userName.equals("")) {
			showToast("请输入您的用户名！"); // 显示错误
		} else if (password.equals("")) {
			showToast("请输入您的登录密码！"); // 显示错误
		} else {
			flag = true;
		}
		return flag; // 返回结果
	}
	
	void saveUserInfo(String userInfo){
		// commit writes synchronously, and the new value overwrites any earlier user info.
		prefs.edit().putString("MAP_LOGIN_USERINFO", userInfo).commit(); // 将用户信息保存到SharePreferences中
	}

	private void lockIfNeeded() {
		// 添加事件监听器
		registerButton.setOnClickListener(clickListener);
		findPasswordButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		// Starts disabled until something enables it; the watchers attached next receive every
		// edit to either field.
		loginButton.setEnabled(false);
		
		userNameEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Returns the int "LoginStatus" extra, or -1 when there is no Intent, no extras or no such
	 * key.
	 */
	private int getLoginStatus(){
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if( bundle != null ){
				if( bundle.containsKey( "LoginStatus" )){
					return bundle.getInt("LoginStatus");
				}
			}
		}
		
		return -1;
	}
	
	/*
	 * 加载用户头像
	 */
	private void loadUserFace(){
		// Nothing is loaded when no "personImg" field is stored, so the layout's default image
		// stays.
		String personImgUrl = Prefs.getMemberInfoField( this, "personImg" );
		if(personImgUrl != null ){
			DisplayImageOptions mOptions = StorageUtil.createRoundedOptions( 0, 0,
					R.drawable.icon_content_userface, R.drawable.icon_content_userface,
					R.drawable.icon_content_userface);
			imageLoader.displayImage(personImgUrl, userFaceImage, mOptions);
		}
	}

	/*
	 * 重置手势密码
	 */
	final void showGestureResetDialog() {

		// 清空存储的手势数据
		getSharedPreferences("MAP_SHARE_LOCK", 0).edit().putString("MAP_LOCK_KEY", null).commit();

		// 使用dialog提示用户修改了登录密码，要求重新设置手势密码
		AppAlertDialog dialog = new AppAlertDialog(this, true, true);
		// Both setCancelable calls stop back presses and outside touches from dismissing the
		// dialog, leaving only its two buttons. The confirm button gets a LoginLockClickListener
		// and the cancel button a LoginDialogCancelListener, each given the dialog.
		dialog.setCancelable(false);
		dialog.setTitle("提示").setMessage("旧的手势密码已清除，现在去设置？").setCancelable(false);
		dialog.setLeftButton("确定", new LoginLockClickListener( this,dialog ));
		dialog.setRightButton("取消", new LoginDialogCancelListener( this, dialog ));
	}

	/**
	 * Stores an empty string rather than removing the key, so a later read of MAP_LOGIN_PASSWORD
	 * returns "" instead of the read's default.
	 */
	final void clearLoginPassword() {
		// 清空保存的登录密码
		getSharedPreferences("MAP_SHARE_LOGIN", 0).edit().putString("MAP_LOGIN_PASSWORD", "" ).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActivityCollector.getInstance().addActivity(this,false);
		
		// prefs must be set before saveLoginInfo or saveUserInfo runs, since both use it without a
		// null check.
		prefs = getSharedPreferences("MAP_SHARE_LOGIN", 0); 
		String userName = prefs.getString("MAP_LOGIN_USERNAME", ""); // 获取保存在配置文件中的用户名
		loginStatus = getLoginStatus();
		
		onUnlocked();
		
		lockIfNeeded();
		
		
		// The watchers are already attached, so filling in the name here triggers them just as
		// typing would.
		if( !"".equals( userName )){
			userNameEdit.setText(userName);  // 填充用户名
		}
	}

	

}
