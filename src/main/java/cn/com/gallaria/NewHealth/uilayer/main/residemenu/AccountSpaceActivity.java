/*
 * Shows the personal-space menu and sends every menu row and the logout button to one
 * AccountSpaceMenuClickListener. It extends plain Activity, so it fills its own title bar. Logging
 * out has two parts here. logoffAccount posts to the server's log-off endpoint. logoutLocally
 * clears the stored login state, opens the login screen and finishes the tab activities.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;

/**
 * 个人空间的界面Activity
 */
public class AccountSpaceActivity extends Activity {
	/**
	 * 进度对话框
	 */
	ProgressDialog progressDialog;
	/**
	 * 用户个人空间，含有子菜单
	 */
	// MY SPACE
	private LinearLayout mySpaceLayout;
	// MY ACCOUNT SAFE
	private LinearLayout accountSafeLayout;
	// MY WALLET
	private LinearLayout walletLayout;
	// MY SETTING
	private LinearLayout settingLayout;
	// HELPER
	private LinearLayout helperLayout;
	// FOR ABOUT
	private LinearLayout aboutLayout;
	// LOGOUT
	private Button logoutBtn;
	/**
	 * 菜单的点击监听器
	 */
	private View.OnClickListener clickListener = new AccountSpaceMenuClickListener(this);

	private void initViews() {		
		// This class does not extend BaseTitleActivity, so it sets the title text and hides the
		// left image button directly on the included title bar.
		View headview = findViewById(R.id.layout_title_bar);
		TextView  titleText=(TextView) headview.findViewById(R.id.titleBarText);
		titleText.setText(R.string.tabText4);
		((ImageButton) headview.findViewById(R.id.titleBarLeftImgBtn)).setVisibility(View.GONE);
		// 我的空间
		mySpaceLayout = (LinearLayout) findViewById(R.id.mainMenuMySpaceLayout);
		// 账户安全
		accountSafeLayout = (LinearLayout) findViewById(R.id.mainMenuAccountSafeLayout);
		// 我的钱包
		walletLayout = (LinearLayout) findViewById(R.id.mainMenuWalletLayout);
		// 应用设置
		settingLayout = (LinearLayout) findViewById(R.id.mainMenuSettingLayout);
		// 服务帮助
		helperLayout = (LinearLayout) findViewById(R.id.mainMenuHelperLayout);
		// 关于新健康
		aboutLayout = (LinearLayout) findViewById(R.id.mainMenuAboutLayout);
		// 退出登录
		logoutBtn = (Button) findViewById(R.id.mainMenuLoginoutBtn);
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		this.mySpaceLayout.setOnClickListener(this.clickListener);
		this.accountSafeLayout.setOnClickListener(this.clickListener);
		this.walletLayout.setOnClickListener(this.clickListener);
		this.settingLayout.setOnClickListener(this.clickListener);
		this.helperLayout.setOnClickListener(this.clickListener);
		this.aboutLayout.setOnClickListener(this.clickListener);
		this.logoutBtn.setOnClickListener(this.clickListener);
	}

	final void logoffAccount(){
		// The reply goes to AccountSpaceLogoutCallback; this method itself changes no local state.
		HttpRequest request = new HttpRequest(AccountSpaceActivity.this, "https://api.example/login/LoginOff");
		request.post(new AccountSpaceLogoutCallback(this));
	}
	final void logoutLocally(){
		// Marks HomeActivity for refresh, then clears the login flag and the stored password with
		// two separate synchronous commits.
		HomeActivity.setNeedRefresh(true);
		SharedPreferences sharedPrefs = getSharedPreferences("MAP_SHARE_LOGIN", 0);
		sharedPrefs.edit().putBoolean("MAP_LOGIN_SUCCESS", false).commit();
		sharedPrefs.edit().putString("MAP_LOGIN_PASSWORD", "").commit();
		
		Intent intentService = new Intent();
		// Stops the push service by its action string instead of by class.
		intentService.setAction("cn.com.gallaria.NewHealth.action.PUSHSERVICE");
		this.stopService(intentService);
		
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		// LoginActivity receives LoginStatus 1108 in its extras.
		bundle.putInt("LoginStatus",1108);
		intent.putExtras(bundle);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
		// The login screen is started before the tab activities are finished through
		// ActivityCollector.
		ActivityCollector.getInstance().finishActivities(MainActivity.getTabActivities());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_account_space);
		ActivityCollector.getInstance().addActivity(this,false);
		// Views must be found before listeners are bound to them, or the bind calls hit null
		// fields.
		this.initViews();
		this.bindClickListeners();	
	}

}
