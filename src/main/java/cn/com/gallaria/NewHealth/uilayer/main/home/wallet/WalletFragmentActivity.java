/*
 * Hosts four fragments in a pager under four text tabs, with a title bar that has no left image.
 * onCreate sets the layout and calls onUnlocked, which binds the title bar, builds the fragment
 * adapter from PAGES, looks up the tabs and selects the first one. selectTab recolours the tabs,
 * then updateNavBar sets the right image button for that tab and moves the pager, so the order of
 * the tab array must match PAGES. Fragments can attach their own handler to the right button
 * through setRightButtonListener.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.FragmentTitleCallback;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter.FragmentClassPagerAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment.AccountFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment.InsuranceAccountFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment.InsuranceFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment.MemberCenterFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.ScrollableViewPager;

public class WalletFragmentActivity extends BaseTitleFragmentActivity implements FragmentTitleCallback {

	private FragmentClassPagerAdapter adapter;

	private TextView[] tabs;
	private TextView newHealthyTab;// 新健康钱包
	private TextView healthyInsuranceTab;// 健康险
	private TextView businessInsuranceTab;// 商业险
	private TextView memberCenterTab;// 会员中心

	private ImageButton rightButton;

	private ScrollableViewPager viewPager;

	/**
	 * This order decides which fragment each tab index shows: 0 AccountFragment, 1
	 * InsuranceAccountFragment, 2 InsuranceFragment, 3 MemberCenterFragment.
	 */
	private static final Class[] PAGES = new Class[] { AccountFragment.class, InsuranceAccountFragment.class, InsuranceFragment.class,
			MemberCenterFragment.class };

	/**
	 * Package-private so that TabClickListener can call it; the chosen tab gets the highlight
	 * colour and the indicator background, and the rest are black on white.
	 */
	void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			if (i == index) {
				tabs[i].setTextColor(getResources().getColor(R.color.yellow_f9426));
				tabs[i].setBackgroundResource(R.drawable.custom_tab_indicator);
			} else {
				tabs[i].setTextColor(getResources().getColor(R.color.black));
				tabs[i].setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
		updateNavBar(index);
	}

	private void updateNavBar(int index) {
		// Only tab 3 shows a right button, with the shopping icon. Tab 0 hides the right image
		// through a different call, and any other index, including one out of range, hides the
		// button.
		switch (index) {

		case 0: // 新健康钱包
			this.setRightImageVisible(false);
			break;
		case 1: // 健康险
			this.setRightImageButton(false, 0);
			break;
		case 2: // 商业险
			this.setRightImageButton(false, 0);
			break;
		case 3: // 会员中心
			this.setRightImageButton(true, R.drawable.icon_navbar_shopping);
			break;
		default:
			this.setRightImageButton(false, 0);
			break;
		}
		viewPager.setCurrentItem(index);
	}

	private void onUnlocked() {
		this.bindTitleBar(R.id.layout_title_bar, this);
		this.setTitle("新健康钱包");
		this.setLeftImageVisible(false);
		// Keeps the right button, hidden at first, so that setRightButtonListener can reach it
		// later.
		rightButton = (ImageButton) this.showRightImageButton(false, 0);

		viewPager = (ScrollableViewPager) findViewById(R.id.viewPagerContainer);

		adapter = new FragmentClassPagerAdapter(this.getSupportFragmentManager(), PAGES);
		viewPager.setAdapter(adapter);

		newHealthyTab = (TextView) findViewById(R.id.new_healthy);
		healthyInsuranceTab = (TextView) findViewById(R.id.healthy_insurance);
		businessInsuranceTab = (TextView) findViewById(R.id.business_insurance);
		memberCenterTab = (TextView) findViewById(R.id.member_center);

		tabs = new TextView[] { newHealthyTab, healthyInsuranceTab, businessInsuranceTab, memberCenterTab };

		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(new TabClickListener(this, i));
		}

		selectTab(0);
	}

	/**
	 * Must only be called after onCreate has run onUnlocked, since rightButton is null before
	 * that.
	 */
	public void setRightButtonListener(View.OnClickListener onClickListener) {

		rightButton.setOnClickListener(onClickListener);

	}

	@Override
	public void onLeftClicked() {
		this.finish();
		this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	// The returned intent is read only on RESULT_OK, so a result with that code must carry data,
	// and its ok extra is shown as a toast.
	if (resultCode == Activity.RESULT_OK) {

			Toast.makeText(this, data.getStringExtra("ok"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wallet);

		onUnlocked();
	}
}
