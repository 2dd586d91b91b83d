/*
 * Shows two embedded activity screens as swipeable pages under two text tabs, with a title bar
 * whose right button reads 我要报案. onCreate builds the views, wires the tab clicks, starts each
 * class in PAGES through the local activity manager and keeps its decor view as a page, then
 * selects the first tab and gives the pages to the pager. Tab clicks go through TabClickListener
 * to selectTab, which recolours the tabs and moves the pager. Swipes come back through
 * onPageSelected to the same method, so tab colour and page stay in step either way. Tab i and
 * PAGES[i] must stay in the same order.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivityGroup;
import cn.com.gallaria.NewHealth.uilayer.GroupTitleCallback;
import cn.com.gallaria.NewHealth.uilayer.pager.ViewPagerAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.AboutActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.HelperActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.ScrollableViewPager;

import java.util.ArrayList;

public class InsuranceActivity extends BaseTitleActivityGroup implements ViewPager.OnPageChangeListener, GroupTitleCallback {

	private static final String TAG = InsuranceActivity.class.getSimpleName();

	private TextView companyTab;

	private TextView mineTab;

	private ScrollableViewPager viewPager;

	@SuppressWarnings("rawtypes")
	private ArrayList pageViews;
	
	/**
	 * Page order matches the tabs array built in bindTabClicks: index 0 is the company tab and
	 * index 1 is the mine tab.
	 */
	private static final Class[] PAGES = new Class[]{AboutActivity.class, HelperActivity.class};

	private TextView[] tabs;

	/**
	 * 选中某个选项卡
	 * 
	 * @param index
	 *            选项卡编号，从0开始
	 */
	final void selectTab(int index) {
		// An index outside 0..tabs.length-1 turns every tab black and leaves the pager where it
		// is.
		for (int i = 0; i < tabs.length; i++) {
			if (index == i) {
				tabs[index].setTextColor(getResources().getColor(
						R.color.yellow_f9426));
				viewPager.setCurrentItem(i);
			} else {
				tabs[i].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	private void initViews() {
		this.bindTitleBar(R.id.layout_title_bar, this);
		this.setTitle("保险");
		this.setRightButton(true, "我要报案");

		companyTab = (TextView) findViewById(R.id.insuranceCompany);
		mineTab = (TextView) findViewById(R.id.insuranceMine);
		viewPager = (ScrollableViewPager) findViewById(R.id.viewPagerContainer);
		viewPager.setScrollable(true);
	}

	private void bindTabClicks() {
		// Relies on initViews having already looked up both tabs; before that the array would hold
		// nulls and setOnClickListener would fail.
		tabs = new TextView[] { companyTab, mineTab };
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setOnClickListener(new TabClickListener(this, i));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initPages() {
		pageViews = new ArrayList();
		View view;
		for (int i = 0; i < PAGES.length; i++) {
			// Each embedded activity gets the id activity01, activity02 and so on, and its
			// window's decor view becomes the page shown in the pager.
			view = getLocalActivityManager()
					.startActivity(
							"activity0" + (i + 1),
							new Intent(this, PAGES[i]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			pageViews.add(view);
		}
	}

	@Override
	public void applyPushAnimation() {
		finish();
		super.applyPushAnimation();
	}

	@Override
	public void onPageSelected(int index) {
		selectTab(index);
	}

	@Override
	public void onPageScrolled(int index, float f, int what) {

	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onBackHook() {
		// Opens the claim-filing web page, titled like the right button, and slides it in from the
		// right.
		Intent intent = new Intent(getApplicationContext(), HtmlTextActivity.class);
		intent.putExtra("title", "我要报案");
		intent.putExtra("url", "https://app.health.example/Help/jyyywtxy");
		startActivity(intent);
		overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the window the base class
		// creates.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_insurance);
		// 1.初始化视图
		initViews();
		// 2.绑定选项卡事件
		bindTabClicks();
		// 3.初始化页面
		this.initPages();
		// 4.默认选中第一个选项卡
		this.selectTab(0);
		Log.i(TAG, TAG);

		// The adapter is attached only after initPages has filled pageViews, and the page listener
		// is set last, so the selectTab(0) above does not call back into onPageSelected.
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.clearAnimation();
		viewPager.setOnPageChangeListener(this);
	}
}
