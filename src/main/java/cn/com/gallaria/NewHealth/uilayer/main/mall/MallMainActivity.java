/*
 * Hosts the mall's four-tab screen (home, category, cart, wallet), with each tab an embedded
 * activity added to the TabHost in onCreate. Four custom frame views drive the tab switching:
 * onClick maps each frame to a tab tag and recolors the frames so that only the chosen one is
 * highlighted. Every tab except home depends on the login flag stored in the "MAP_SHARE_LOGIN"
 * preferences, and a click while logged out opens the login screen instead of switching. The host
 * and frame views live in static fields so that the static selectCartTab can switch tabs from
 * outside. The same login flag decides whether a screen wake lock is held between onResume and
 * onPause.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.WalletFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.MallCategoryActivity;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.MallHomeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.MallShoppingCartActivity;

public class MallMainActivity extends TabActivity implements View.OnClickListener, TitleBarCallback {

	/*******************************************************************************************************************************/
	private static TabHost tabHost;

	/**
	 * Also static and filled by findTabViews; they must be set before selectCartTab or onClick
	 * touch them.
	 */
	private static FrameLayout homeTabFrame, categoryTabFrame, cartTabFrame, walletTabFrame;
	/**
	 * Icon and label views of the four tabs are only looked up in findTabViews; nothing in this
	 * class changes them afterwards.
	 */
	private static ImageView tabIconOne, tabIconTwo, tabIconThree, tabIconFour;
	private static TextView tabTextOne, tabTextTwo, tabTextThree, tabTextFour;

	/*******************************************************************************************************************************/
	/**
	 * 切换到购物车标签
	 * 
	 * @param context
	 */
	public static void selectCartTab(Context context) {
		// Requires onCreate to have filled the static host and frame fields first, otherwise this
		// throws NullPointerException; unlike onClick, it colors the frames with noneColor and
		// gray_ac.
		tabHost.setCurrentTabByTag("tab_three");
		homeTabFrame.setBackgroundColor(context.getResources().getColor(R.color.noneColor));
		categoryTabFrame.setBackgroundColor(context.getResources().getColor(R.color.noneColor));
		cartTabFrame.setBackgroundColor(context.getResources().getColor(R.color.gray_ac));
		walletTabFrame.setBackgroundColor(context.getResources().getColor(R.color.noneColor));
	}

	/**
	 * Returns 1 (home) by default and 3 (cart) only when the launch intent carries an extra keyed
	 * "tab_three", whatever its value; for example, putExtra("tab_three", true) yields 3 and
	 * onCreate opens the cart, while a missing intent or missing extras fall back to 1.
	 */
	private int getStartTabIndex() {
		int ret = 1;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("tab_three")) {
					ret = 3;
				}
			}
		}
		return ret;
	}

	/**
	 * 为按钮绑定监听
	 */
	private void bindTabClickListeners() {
		// All four frames route to this activity's onClick, which tells them apart by view id.
		homeTabFrame.setOnClickListener(this);
		categoryTabFrame.setOnClickListener(this);
		cartTabFrame.setOnClickListener(this);
		walletTabFrame.setOnClickListener(this);
	}

	private void findTabViews() {
		// IDs tabFrame1 to tabFrame4 map in order to home, category, cart and wallet, matching the
		// tags used in onClick.
		homeTabFrame = (FrameLayout) findViewById(R.id.tabFrame1);
		categoryTabFrame = (FrameLayout) findViewById(R.id.tabFrame2);
		cartTabFrame = (FrameLayout) findViewById(R.id.tabFrame3);
		walletTabFrame = (FrameLayout) findViewById(R.id.tabFrame4);

		tabIconOne = (ImageView) findViewById(R.id.tabImage1);
		tabIconTwo = (ImageView) findViewById(R.id.tabImage2);
		tabIconThree = (ImageView) findViewById(R.id.tabImage3);
		tabIconFour = (ImageView) findViewById(R.id.tabImage4);
		tabTextOne = (TextView) findViewById(R.id.tabText1);
		tabTextTwo = (TextView) findViewById(R.id.tabText2);
		tabTextThree = (TextView) findViewById(R.id.tabText3);
		tabTextFour = (TextView) findViewById(R.id.tabText4);
	}

	/**
	 * 打开登录的Activity
	 */
	private void openLoginActivity() {
		// LoginActivity is started for a result with request code 1000 and the extra "LoginStatus"
		// set to 1108.
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("LoginStatus", 1108);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1000);
		overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}

	/**
	 * The two TitleBarCallback methods are no-ops on this screen.
	 */
	@Override
	public void applyPushAnimation() {
	}

	@Override
	public void onBackHook() {
	}

	@Override
	public void onClick(View v) {
		// The login flag is read fresh on every click, so a login that completes elsewhere takes
		// effect on the next tap without recreating this activity; it defaults to false when never
		// stored.
		SharedPreferences preferences = getSharedPreferences("MAP_SHARE_LOGIN", Activity.MODE_PRIVATE);
		boolean hasLogged = preferences.getBoolean("MAP_LOGIN_SUCCESS", false);

		switch (v.getId()) {

		// Home is the only tab reachable without login.
		case R.id.tabFrame1:
			tabHost.setCurrentTabByTag("tab_one");
			homeTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameSelect));
			categoryTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			cartTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			walletTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			break;

		case R.id.tabFrame2:

			// While logged out, the click only opens login; the current tab and the frame colors
			// stay as they were.
			if (!hasLogged) {
				openLoginActivity();
			} else {
				tabHost.setCurrentTabByTag("tab_two");
				homeTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				categoryTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameSelect));
				cartTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				walletTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			}
			break;

		case R.id.tabFrame3:

			if (!hasLogged) {
				openLoginActivity();
			} else {
				tabHost.setCurrentTabByTag("tab_three");
				homeTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				categoryTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				cartTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameSelect));
				walletTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			}
			break;

		case R.id.tabFrame4:
			if (!hasLogged) {
				openLoginActivity();
			} else {
				tabHost.setCurrentTabByTag("tab_four");
				homeTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				categoryTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				cartTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				walletTabFrame.setBackgroundColor(getResources().getColor(R.color.tabFrameSelect));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this, false);
		setContentView(R.layout.activity_mall_main);

		// Tags tab_one to tab_four are added in this order, so index 0 is tab_one; the tags must
		// match the strings used in onClick, selectCartTab and the setCurrentTab call below.
		tabHost = getTabHost();
		// 将相应的页面添加到栏目
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab_one").setIndicator("tab_one")
				.setContent(new Intent(this, MallHomeActivity.class));
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab_two").setIndicator("tab_two")
				.setContent(new Intent(this, MallCategoryActivity.class));
		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab_three").setIndicator("tab_three")
				.setContent(new Intent(this, MallShoppingCartActivity.class));
		TabHost.TabSpec spec4 = tabHost.newTabSpec("tab_four").setIndicator("tab_four")
				.setContent(new Intent(this, WalletFragmentActivity.class));

		// 将TabSpec对象添加到tabhost中
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);
		/*
		 * 绑定元素
		 */
		findTabViews();
		/*
		 * 绑定监听
		 */
		bindTabClickListeners();

		/*
		 * 设置应该启动的标签
		 */
		int index = getStartTabIndex();
		// Tabs must be added and the frame views found before this point, because selectCartTab
		// uses both; index 1 and any other value land on tab_one, and only 3 goes through
		// selectCartTab, which also highlights the cart frame.
		if (index == 1) {
			tabHost.setCurrentTabByTag("tab_one");
		} else if (index == 3) {
			selectCartTab(this);

		} else {
			tabHost.setCurrentTabByTag("tab_one");
		}

		// For every non-cart start the tab is set again by index, and index 0 is tab_one, the
		// first tab added above.
		if (index != 3) {
			tabHost.setCurrentTab(0);
		}
	}

	/**
	 * Releasing here pairs with the conditional acquire in onResume, so the wake lock is held only
	 * while this activity is in the foreground.
	 */
	@Override
	protected void onPause() {
		// 释放屏幕唤醒锁
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i("MainActivity", "onResume do nothing...");
		SharedPreferences prefs = getSharedPreferences("MAP_SHARE_LOGIN",
				Activity.MODE_PRIVATE);
		boolean isLogin = prefs.getBoolean("MAP_LOGIN_SUCCESS", false);
		// The wake lock is acquired only for a logged-in user; a logged-out user resumes without
		// one, and the release in onPause runs either way.
		if (isLogin) {
			WakeLockManager.getInstance().acquireWakeLock(MallMainActivity.this);
			Log.i("MainActivity", "onResume do something ...");
		}
		super.onResume();
	}
}
