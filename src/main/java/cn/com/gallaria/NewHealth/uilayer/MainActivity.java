package cn.com.gallaria.NewHealth.uilayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.ScreenUtils;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.uilayer.main.HealthMonitorActivity;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.WalletFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.MallHomeActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;
import cn.com.gallaria.NewHealth.uilayer.widget.slidingmenu.SlidingMenu;
import cn.com.gallaria.NewHealth.uilayer.widget.slidingmenu.app.SlidingTabActivity;
import cn.com.gallaria.NewHealth.xmpp.XmppService;

import java.util.ArrayList;

/**
 * Hosts the app's four-tab main screen inside a sliding side menu. onCreate builds the TabHost
 * with one activity per tab, stores the tab bar views in static fields and binds their clicks.
 * onClick then switches tabs and recolors the four tab frames; for tabs two and four it sends the
 * user to login first when the stored login flag is false. The static selectHomeTab and
 * selectWalletTab let other code switch tabs once onCreate has filled those fields. Back is
 * intercepted to close the menu or move the app to the background, and a wake lock is held while
 * the screen is resumed and logged in.
 */
public class MainActivity extends SlidingTabActivity implements OnClickListener, TitleBarCallback {

	public static void setTab(int number) {
	}

	/**
	 * Raw list of Class objects: this activity and the four tab activities. It is rebuilt on every
	 * onCreate, is exposed through getTabActivities, and is null before the first onCreate.
	 */
	public static ArrayList tabActivities;
	/**
	 * Static, so the static tab selectors reach the TabHost of the most recently created
	 * MainActivity.
	 */
	private static TabHost tabHost;

	private static ImageView tabImage1;
	private static ImageView tabImage2;
	private static ImageView tabImage3;
	private static ImageView tabImage4;

	/**
	 * Selects the tab tagged "tab_one", highlights frame 1 and resets frames 2-4 to the normal
	 * color; context is used only for color lookup. It requires onCreate to have run, since
	 * tabHost and the frames are static fields set there.
	 */
	public static void selectHomeTab(Context context) {
		tabHost.setCurrentTabByTag("tab_one");
		tabFrame1.setBackgroundColor(context.getResources().getColor(R.color.tabFrameSelect));
		tabFrame2.setBackgroundColor(context
				.getResources().getColor(R.color.tabFrameNormal));
		tabFrame3.setBackgroundColor(context.getResources().getColor(R.color.tabFrameNormal));
		tabFrame4.setBackgroundColor(context.getResources().getColor(R.color.tabFrameNormal));
	}

	private static FrameLayout tabFrame1;
	private static FrameLayout tabFrame2;
	private static FrameLayout tabFrame3;
	private static FrameLayout tabFrame4;
	private static TextView tabText1;
	private static TextView tabText2;
	private static TextView tabText3;

	private static TextView tabText4;

	public static int getDefaultTab() {
		return 0;
	}

	/**
	 * Selects the tab tagged "tab_three", whose content is MallHomeActivity, and highlights frame
	 * 3; it has the same precondition as selectHomeTab.
	 */
	public static void selectWalletTab(Context context) {
		tabHost.setCurrentTabByTag("tab_three");
		tabFrame1.setBackgroundColor(context.getResources().getColor(R.color.tabFrameNormal));
		tabFrame2.setBackgroundColor(context.getResources().getColor(R.color.tabFrameNormal));
		tabFrame3.setBackgroundColor(context.getResources().getColor(R.color.tabFrameSelect));
		tabFrame4.setBackgroundColor(context.getResources().getColor(R.color.tabFrameNormal));
	}

	public static ArrayList getTabActivities() {
		return tabActivities;
	}

	public static void clearTabs() {
	}

	/**
	 * Must run after findTabViews, since it binds the static frame fields that method fills.
	 */
	private void bindTabListeners() {
		tabFrame1.setOnClickListener(this);
		tabFrame2.setOnClickListener(this);
		tabFrame3.setOnClickListener(this);
		tabFrame4.setOnClickListener(this);
	}

	/**
	 * Looks the tab bar views up in the current content view, so setContentView must have run
	 * first.
	 */
	private void findTabViews() {
		tabFrame1 = (FrameLayout) findViewById(R.id.tabFrame1);
		tabFrame2 = (FrameLayout) findViewById(R.id.tabFrame2);
		tabFrame3 = (FrameLayout) findViewById(R.id.tabFrame3);
		tabFrame4 = (FrameLayout) findViewById(R.id.tabFrame4);

		tabImage1 = (ImageView) findViewById(R.id.tabImage1);
		tabImage2 = (ImageView) findViewById(R.id.tabImage2);
		tabImage3 = (ImageView) findViewById(R.id.tabImage3);
		tabImage4 = (ImageView) findViewById(R.id.tabImage4);

		tabText1 = (TextView) findViewById(R.id.tabText1);
		tabText2 = (TextView) findViewById(R.id.tabText2);
		tabText3 = (TextView) findViewById(R.id.tabText3);
		tabText4 = (TextView) findViewById(R.id.tabText4);
	}

	/**
	 * Only the presence of a "tab_three" extra counts, not its value. An intent carrying it gives
	 * 3; any other intent, including one without extras, gives 1.
	 */
	private int getStartTab() {
		int checkedTab = 1;

		Intent it = getIntent();

		if (it != null) {
			Bundle extras = it.getExtras();
			if (extras != null) {
				if (extras.containsKey("tab_three")) {
					checkedTab = 3;
				}
			}
		}
		return checkedTab;
	}

	/**
	 * Opens LoginActivity with a "LoginStatus" extra of 1108 and request code 1000, using a slide
	 * transition in place of the default one.
	 */
	private void startLoginForResult() {
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("LoginStatus", 1108);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1000);
		overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}

	/**
	 * Sets up the sliding menu, makes the given view its toggle, and returns the content view
	 * shown above the menu. If the current layout has no R.id.menu_frame, menu_frame is set as the
	 * menu layout and sliding is enabled. Otherwise an empty View goes behind and sliding is
	 * disabled.
	 */
	public View createSlidingMenu(View view) {
		// set the Behind View
		if (findViewById(R.id.menu_frame) == null) {
			setMenuLayout(R.layout.menu_frame);
			// customize the SlidingMenu
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(0);
		} else {
			setBehindContentView(new View(this));
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(2);
		}

		SlidingMenu sm = getSlidingMenu();
		// The behind offset is 30% of the screen width; on a screen 1080 pixels wide that is 324
		// pixels after truncation.
		sm.setBehindOffset((int) (ScreenUtils.getScreenWidth(this) * 0.3F));
		sm.setFadeEnabled(true);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);

		sm.setBackgroundImage(R.drawable.residemenu_bg);

		sm.setBehindCanvasTransformer(new MenuCanvasTransformer(this));
		sm.setAboveCanvasTransformer(new MenuScaleTransformer(this));

		view.setOnClickListener(new MenuToggleClickListener(this, sm));

		return getAboveView();
	}

	@Override
	public void applyPushAnimation() {
	}

	@Override
	public void onBackHook() {
	}

	/**
	 * Only the back key's down event is handled here, and it is consumed by returning true. Its up
	 * event and all other keys go to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// An open menu is closed with animation instead of leaving the screen.
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showContent(true);
			} else {
				// Send the app to the background instead of closing it
				SharedPreferences pref = getSharedPreferences("MAP_SHARE_LOGIN", 0);
				try {
					// Launching the home screen sends the app to the background without finishing
					// this activity.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// If the home screen cannot be started, the saved login flag is cleared before
					// exiting. onClick and onResume will then treat the user as logged out.
					pref.edit().putBoolean("MAP_LOGIN_SUCCESS", false).commit();
					ActivityCollector.getInstance().exitApp(this);
				} catch (SecurityException e) {
					pref.edit().putBoolean("MAP_LOGIN_SUCCESS", false).commit();
					ActivityCollector.getInstance().exitApp(this);
				}
			}
	
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	public SlidingMenu getMenu() {
		return getSlidingMenu();
	}

	@Override
	public void onClick(View view) {
		// The login flag is read from the "MAP_SHARE_LOGIN" preferences on every click, so a login
		// saved elsewhere takes effect at the next click.
		SharedPreferences pref = getSharedPreferences("MAP_SHARE_LOGIN", 0);
		boolean checkLogin = pref.getBoolean("MAP_LOGIN_SUCCESS", false);
		switch (view.getId()) {
		// The first tab is reachable without a login check.
		case R.id.tabFrame1:
			tabHost.setCurrentTabByTag("tab_one");
			tabFrame1.setBackgroundColor(getResources().getColor(R.color.tabFrameSelect));
			tabFrame2.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			tabFrame3.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			tabFrame4.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			break;
		case R.id.tabFrame2:
			// Tab two switches only when logged in; otherwise login starts and the current tab and
			// frame colors stay unchanged.
			if(checkLogin){
				tabHost.setCurrentTabByTag("tab_two");
				tabFrame1.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				tabFrame2.setBackgroundColor(getResources().getColor(R.color.tabFrameSelect));
				tabFrame3.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				tabFrame4.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
			}else{
				startLoginForResult();
			}
			break;
		case R.id.tabFrame3:
			// Frame 3 never switches tabs from a click. It builds an alert dialog with a notice
			// message and puts a ConfirmClickListener on its left button.
			AppAlertDialog alertDialog = new AppAlertDialog(this, true, false);
			alertDialog.setMessage("努力建设中，敬请期待...").setCancelable(true)
					.setLeftClickListener(new ConfirmClickListener(this, alertDialog));
			break;
		case R.id.tabFrame4:
			// Same login gate as tab two: without the flag, login starts and nothing is recolored.
			if(checkLogin){
				tabHost.setCurrentTabByTag("tab_four");
				tabFrame1.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				tabFrame2.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				tabFrame3.setBackgroundColor(getResources().getColor(R.color.tabFrameNormal));
				tabFrame4.setBackgroundColor(getResources().getColor(R.color.tabFrameSelect));
			}else{
				startLoginForResult();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers with ActivityCollector, whose exitApp the back-key handler calls when the home
		// screen cannot be started.
		ActivityCollector.getInstance().addActivity(this, false);

		// Content is set before getTabHost so the TabHost and tab bar views come from
		// activity_main.
		setContentView(R.layout.activity_main);

		tabHost = getTabHost();

		// Tags "tab_one" to "tab_four" are the keys used by onClick, selectHomeTab and
		// selectWalletTab; each tab's content is an activity started from its Intent.
		TabSpec tab1 = tabHost.newTabSpec("tab_one").setIndicator("tab_one")
				.setContent(new Intent(this, HomeActivity.class));

		TabSpec tab2 = tabHost.newTabSpec("tab_two").setIndicator("tab_two")
				.setContent(new Intent(this, HealthMonitorActivity.class));

		TabSpec tab3 = tabHost.newTabSpec("tab_three").setIndicator("tab_three")
				.setContent((new Intent(this, MallHomeActivity.class)));

		TabSpec tab4 = tabHost.newTabSpec("tab_four").setIndicator("tab_four")
				.setContent(new Intent(this, WalletFragmentActivity.class));

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		tabHost.addTab(tab4);

		// MainActivity comes first, followed by the tab activities in tab order.
		tabActivities = new ArrayList();
		tabActivities.add(MainActivity.class);
		tabActivities.add(HomeActivity.class);
		tabActivities.add(HealthMonitorActivity.class);
		tabActivities.add(MallHomeActivity.class);
		tabActivities.add(WalletFragmentActivity.class);

		// findTabViews must come before bindTabListeners, since binding reads the fields it fills.
		findTabViews();

		bindTabListeners();

		int checkedTab = getStartTab();

		// For 3, the wake lock is taken before the third tab is shown with its colors. Any other
		// value shows the first tab and leaves the frame colors as the layout set them.
		if (checkedTab == 1) {
			tabHost.setCurrentTabByTag("tab_one");
		} else if (checkedTab == 3) {
			WakeLockManager.getInstance().acquireWakeLock(this);
			selectWalletTab(this);
		} else {
			tabHost.setCurrentTabByTag("tab_one");
		}

	}

	@Override
	protected void onPause() {
		// Releases the lock taken in onResume or onCreate, so it is held only while this activity
		// is in the foreground.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		SharedPreferences pref = getSharedPreferences("MAP_SHARE_LOGIN", 0);
		boolean checkLogin = pref.getBoolean("MAP_LOGIN_SUCCESS", false);
		// The wake lock is acquired only when the stored login flag is true.
		if (checkLogin)
			WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
		XmppService.a();
		XmppService.b();
	}

}
