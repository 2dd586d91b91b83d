/*
 * Shows the about screen with the installed version name and clickable rows, all routed to one
 * AboutClickListener. On create it finds the views, binds the listener, builds the UpdateManager
 * and starts an AboutUpdateThread. That thread calls checkVersion, which posts a version code read
 * from preferences to AboutHandler. The handler compares it with the installed code and sets
 * hasNewVersion and upgradeTipText, which the click listener later reads.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.AppVersionUtil;
import cn.com.gallaria.NewHealth.protocol.tools.UpdateManager;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

/**
 * 在应用程序中显示“关于”信息页面的Activity
 */
public class AboutActivity extends BaseTitleActivity implements TitleBarCallback
{

	/**
	 * 应用程序版本名称
	 */
	private TextView versionNameText;

	/**
	 * 是否有新的升级版本
	 */
	boolean hasNewVersion = false;

	/**
	 * 升级提示的文本
	 */
	TextView upgradeTipText;

	/**
	 * 版本检查工具实例
	 */
	UpdateManager updateChecker;

	/**
	 * 检查版本的子线程
	 */
	private AboutUpdateThread updateThread;

	/**
	 * 客服及服务条款按钮
	 */
	private Button customServiceBtn;
	private Button clauseServiceBtn;

	/**
	 * 升级、评分、反馈
	 */
	private LinearLayout upgradeLayout;
	private LinearLayout gradingLayout;
	private LinearLayout feedbackLayout;

	/**
	 * 点击监听器
	 */
	private View.OnClickListener clickListener = new AboutClickListener(this);

	/**
	 * 处理版本检查结果的handler
	 */
	private Handler handler = new AboutHandler(this);

	/**
	 * 初始化UI
	 */
	private void onUnlocked()
	{
		bindTitleBar(R.id.layout_title_bar, this);
		this.setTitle("关于新健康");

		this.versionNameText = (TextView) findViewById(R.id.aboutVersionName);
		// Prefixes V to the version name, so 2.1.0 is shown as V2.1.0.
		this.versionNameText.setText("V"
				+ AppVersionUtil.getVersionName(this));

		this.upgradeLayout = (LinearLayout) findViewById(R.id.aboutUpgradeLayout);
		this.gradingLayout = (LinearLayout) findViewById(R.id.aboutGradingLayout);
		this.feedbackLayout = (LinearLayout) findViewById(R.id.aboutFeedbackLayout);
		this.customServiceBtn = (Button) findViewById(R.id.aboutCustomServiceBtn);
		this.clauseServiceBtn = (Button) findViewById(R.id.aboutClauseServiceBtn);
		this.upgradeTipText = (TextView) findViewById(R.id.aboutUpgradeTipText);
	}

	/**
	 * 绑定点击事件
	 */
	private void lockIfNeeded()
	{
		upgradeLayout.setOnClickListener(clickListener);
		gradingLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		customServiceBtn.setOnClickListener(clickListener);
		clauseServiceBtn.setOnClickListener(clickListener);
	}

	/**
	 * 检查版本信息
	 */
	final void checkVersion()
	{
		SharedPreferences sharedPrefs = getSharedPreferences(
				"MAP_SHARE_LOGIN", 0);
		// Defaults to 1 when no code has been stored, so any installed code of 1 or more reports
		// no upgrade.
		int versionCode = sharedPrefs.getInt("MAP_VERSIONCODE", 1);

		Message msg = new Message();
		// This runs on AboutUpdateThread, so the handler moves the comparison and view updates
		// onto the main thread where it was created. The int is boxed into obj as the Integer that
		// AboutHandler casts back.
		msg.what = 4;
		msg.obj = versionCode;
		this.handler.sendMessage(msg);
	}

	@Override
	public void applyPushAnimation()
	{
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ActivityCollector.getInstance()
		.addActivity(this);

		// Views must be looked up before lockIfNeeded sets listeners on them, or those calls hit
		// null fields.
		this.onUnlocked();
		this.lockIfNeeded();
		
		// 检查是否有新的版本发布
		this.updateChecker = new UpdateManager(this);
		this.updateThread = new AboutUpdateThread(this);
		this.updateThread.start();
	}
}
