/*
 * Home tab screen: shows either the logged-in user's name, phone and face or a logged-out state,
 * runs a banner pager with one dot per page, and opens the feature entries. Login state is read
 * afresh from the MAP_SHARE_LOGIN preferences each time. showUserInfo records the state it draws
 * in shownLogin and posts it to the handler. onResume redraws when that state no longer matches or
 * another screen set needRefresh. Entry taps go through openEntry, so a logged-out user ends at a
 * login prompt.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.adapter.BannerPagerAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.NewHealthDossierActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.appoint.AppointRecordActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HealthyManageFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.insurance.InsuranceActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.DeviceManageActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.AccountSpaceActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.HeaderViewPager;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;
import cn.com.gallaria.NewHealth.xmpp.XmppService;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页（第一个标签）：用户信息、轮播图与各功能入口；标题栏左键打开侧边菜单，右键打开消息中心。
 */
public class HomeActivity extends BaseTitleActivity implements TitleBarCallback, View.OnClickListener {

	/**
	 * Set when the user info shown here is stale (e.g. after a logout from the side menu).
	 */
	static boolean needRefresh = false;

	/**
	 * Static, so any screen can mark the shown user info stale; the next onResume of this screen
	 * redraws it and clears the flag.
	 */
	public static void setNeedRefresh(boolean refresh) {
		needRefresh = refresh;
	}

	TextView userNameText;
	TextView userPhoneText;
	ImageView userFace;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * showUserInfo posts message 1108 with the name to show, or an empty 1109 for the logged-out
	 * state.
	 */
	private final Handler handler = new HomeHandler(this);
	private HomeUserInfoReceiver userInfoReceiver;
	private LinearLayout dotsLayout;
	/**
	 * The login state drawn last; onResume compares it with the saved flag to catch a login or
	 * logout made elsewhere.
	 */
	private boolean shownLogin;

	/**
	 * The view ids of the entries; onClick opens their screens.
	 */
	private static final int[] entryIds = { R.id.homeEntryAppoint1108, R.id.homeEntryAppoint1109,
			R.id.homeEntryAppoint1110, R.id.homeEntryAppoint1111, R.id.homeEntryHistory, R.id.homeEntryMessage,
			R.id.homeEntryDrugSafety, R.id.homeEntryTask, R.id.homeEntryConsult, R.id.homeEntryDossier,
			R.id.homeEntryManage, R.id.homeEntryDevice, R.id.homeEntryInsurance };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		bindTitleBar(R.id.layout_title_bar, this);
		setTitleRes(R.string.app_name);
		setRightImageButton(true, R.drawable.icon_navbar_msg);
		showLeftImageButton(true, R.drawable.icon_navbar_menu);

		userFace = (ImageView) findViewById(R.id.homeUserFace);
		userNameText = (TextView) findViewById(R.id.homeUserName);
		userPhoneText = (TextView) findViewById(R.id.homeUserPhone);
		findViewById(R.id.homeUserLayout).setOnClickListener(this);
		// Every view in entryIds shares onClick, which tells them apart by view id.
		for (int id : entryIds) {
			findViewById(id).setOnClickListener(this);
		}

		HeaderViewPager bannerPager = (HeaderViewPager) findViewById(R.id.homeBannerPager);
		BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(this, null);
		dotsLayout = (LinearLayout) findViewById(R.id.homeDotsLayout);
		// The dots must exist before selectDot runs, since it reads them by index up to the page
		// count.
		for (int i = 0; i < bannerAdapter.getCount(); i++) {
			ImageView dot = new ImageView(this);
			// The padding is in pixels, not dp.
			dot.setPadding(6, 6, 6, 6);
			dot.setImageResource(R.drawable.home_guide_dot_selector);
			dotsLayout.addView(dot);
		}
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new HomePageListener(this, bannerAdapter.getCount()));
		// Page 0 starts highlighted before any page change arrives.
		selectDot(0, bannerAdapter.getCount());

		// The side menu: the title bar's left button toggles it and it shows the account space.
		if (getParent() instanceof MainActivity) {
			// Skipped when this screen is not hosted in MainActivity. AccountSpaceActivity runs as
			// a child activity under the id "menu" in the parent's LocalActivityManager, and only
			// its decor view goes into menu_frame.
			MainActivity main = (MainActivity) getParent();
			main.createSlidingMenu(findViewById(R.id.titleBarLeftImgBtn));
			FrameLayout menuFrame = (FrameLayout) main.findViewById(R.id.menu_frame);
			menuFrame.addView(main.getLocalActivityManager()
					.startActivity("menu", new Intent(this, AccountSpaceActivity.class)).getDecorView());
		}

		userInfoReceiver = new HomeUserInfoReceiver(this);
		// The filter's action is the class's simple name, "HomeActivity"; broadcasts with that
		// action reach HomeUserInfoReceiver until onDestroy unregisters it.
		registerReceiver(userInfoReceiver, new IntentFilter(HomeActivity.class.getSimpleName()));
		RedDotManager.sendRedDotBroadcast(this); // the red dot of pushes that came before this screen
		// Draws the first state and sets shownLogin, so the onResume that follows redraws only if
		// needRefresh is already set.
		showUserInfo(isLogin());
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean login = isLogin();
		// Redraws when another screen asked for it, or when the saved login flag no longer matches
		// what was drawn, such as after a login finished elsewhere.
		if (needRefresh || login != shownLogin) {
			needRefresh = false;
			showUserInfo(login);
		}
	}

	@Override
	protected void onDestroy() {
		// Registered once in onCreate, so unregistered once here.
		unregisterReceiver(userInfoReceiver);
		super.onDestroy();
	}

	private boolean isLogin() {
		// A missing flag counts as logged out.
		return getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE).getBoolean("MAP_LOGIN_SUCCESS", false);
	}

	private void showUserInfo(boolean login) {
		shownLogin = login;
		if (login) {
			String name = Prefs.getMemberInfoField(this, "realName");
			// realName when InputValidator accepts it, otherwise loginName, becomes message 1108's
			// object.
			handler.obtainMessage(1108, InputValidator.isValid(name) ? name
					: Prefs.getMemberInfoField(this, "loginName")).sendToTarget();
		} else {
			handler.sendEmptyMessage(1109);
		}
	}

	/**
	 * Shows the logged-in user's name, masked phone and face.
	 */
	final void refreshUserInfo(String userName) {
		userNameText.setText(userName);
		String phone = Prefs.getMemberInfoField(this, "mobilePhone");
		// With no saved mobile phone the phone line is left as it was, not hidden.
		if (phone != null) {
			userPhoneText.setText("手机:" + InputValidator.mask(phone, 3, 4, '*'));
			userPhoneText.setVisibility(View.VISIBLE);
		}
		imageLoader.displayImage(Prefs.getMemberInfoField(this, "personImg"), userFace,
				StorageUtil.createRoundedOptions(0, 0, R.drawable.icon_content_userface_bluebg,
						R.drawable.icon_content_userface_bluebg, R.drawable.icon_content_userface_bluebg));
	}

	/**
	 * Highlights the dot of the banner page shown; count is the number of pages.
	 */
	final void selectDot(int page, int count) {
		for (int i = 0; i < count; i++) {
			// page may exceed count, so it is reduced modulo count: page 5 with 3 dots selects dot
			// 2. With count 0 the loop never runs, so no division by zero happens.
			dotsLayout.getChildAt(i).setSelected(i == page % count);
		}
	}

	final void goToLogin() {
		// Set before leaving, so that when the user comes back from LoginActivity, onResume
		// redraws the user info.
		needRefresh = true;
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("LoginStatus", 1108);
		startActivity(intent);
		overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}

	/**
	 * Tells the server, then HomeLogoutCallback logs out locally whatever the answer.
	 */
	final void requestLogoff() {
		new HttpRequest(this, "https://api.example/login/LoginOff").post(new HomeLogoutCallback(this));
	}

	/**
	 * Clears the saved login, stops the push service and shows the logged-out state.
	 */
	final void logout() {
		SharedPreferences prefs = getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
		// commit writes synchronously, so isLogin reads false right after; the saved password is
		// also blanked.
		prefs.edit().putBoolean("MAP_LOGIN_SUCCESS", false).putString("MAP_LOGIN_PASSWORD", "").commit();
		XmppService.setLoggedIn(false);
		stopService(new Intent(this, XmppService.class));
		// Draws the logged-out state and sets shownLogin to false.
		showUserInfo(false);
	}

	/**
	 * No push animation is applied on this screen.
	 */
	@Override
	public void applyPushAnimation() {
	}

	/**
	 * The title bar's right button: the message centre.
	 */
	@Override
	public void onBackHook() {
		// Goes through openEntry, so a logged-out user gets the login prompt instead of the
		// message centre.
		openEntry(new Intent(this, MessageCenterActivity.class));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.homeUserLayout) {
			// When logged in, the row offers logout through a confirm dialog; when logged out, it
			// goes straight to login.
			if (isLogin()) {
				AppAlertDialog dialog = new AppAlertDialog(this, true, true).setMessage("确定退出当前账号吗？");
				dialog.setLeftButton("退出登录", new HomeDialogSettingsListener(this, dialog))
						.setRightButton("取消", new HomeDialogCancelListener(this, dialog));
			} else {
				goToLogin();
			}
			// Returns so the user row never reaches the entry intents below.
			return;
		}
		Intent intent = new Intent();
		if (id == R.id.homeEntryHistory) {
			intent.setClass(this, HistoryActivity.class);
		} else if (id == R.id.homeEntryMessage) {
			intent.setClass(this, MessageCenterActivity.class);
		} else if (id == R.id.homeEntryDrugSafety) {
			intent.setClass(this, DrugSafetyActivity.class);
		} else if (id == R.id.homeEntryTask) {
			intent.setClass(this, HealthTaskActivity.class);
		} else if (id == R.id.homeEntryConsult) {
			intent.setClass(this, ConsultActivity.class);
		} else if (id == R.id.homeEntryDossier) {
			intent.setClass(this, NewHealthDossierActivity.class);
		} else if (id == R.id.homeEntryManage) {
			intent.setClass(this, HealthyManageFragmentActivity.class);
		} else if (id == R.id.homeEntryDevice) {
			intent.setClass(this, DeviceManageActivity.class);
		} else if (id == R.id.homeEntryInsurance) {
			intent.setClass(this, InsuranceActivity.class);
		} else {
			// The four appointment entries: showStatus 1108 to 1111 and their title.
			int showStatus = id == R.id.homeEntryAppoint1108 ? 1108 : id == R.id.homeEntryAppoint1109 ? 1109
					: id == R.id.homeEntryAppoint1110 ? 1110 : 1111;
			// Every id in entryIds not matched above is one of the four appointment entries, so
			// homeEntryAppoint1111 falls to the last value, 1111.
			intent.setClass(this, AppointRecordActivity.class);
			intent.putExtra("showStatus", showStatus);
			// The entry view must be a TextView; its label becomes the next screen's title.
			intent.putExtra("title", ((TextView) view).getText().toString());
		}
		openEntry(intent);
	}

	/**
	 * Every entry shows the user's own records, so a logged-out user is asked to log in first.
	 */
	private void openEntry(Intent intent) {
		// Login is checked at tap time, not when the entries were bound.
		if (!isLogin()) {
			AppAlertDialog dialog = new AppAlertDialog(this, true, true).setMessage("您还没有登录，是否立即登录？");
			dialog.setLeftButton("登录", new HomeDialogConfirmListener(this, dialog))
					.setRightButton("取消", new HomeDialogCancelListener(this, dialog));
			return;
		}
		startActivity(intent);
		// The slide-in animation is set right after startActivity so it applies to this
		// transition.
		overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}
}
