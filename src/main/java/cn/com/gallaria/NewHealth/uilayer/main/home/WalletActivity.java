/*
 * Hosts four wallet tabs as a swipeable pager inside an activity group. Each page is the decor
 * view of an activity started through the local activity manager. The views are collected into a
 * list and wrapped in ViewPagerAdapter with the tab titles. onCreate looks up views, then builds
 * pages, then wires the pager, because each step uses fields the previous one set. Tab changes go
 * to WalletPageChangeListener.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivityGroup;
import cn.com.gallaria.NewHealth.uilayer.GroupTitleCallback;
import cn.com.gallaria.NewHealth.uilayer.adapter.ViewPagerAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.AboutActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.ScrollableViewPager;
import cn.com.gallaria.NewHealth.uilayer.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class WalletActivity extends BaseTitleActivityGroup implements
		GroupTitleCallback {

	private static final String[] tabTitles = { "新健康账户", "医保账户", "商保账户","会员积分" };
	/**
	 * Parallel to tabTitles: createPages loops over tabTitles.length and indexes this array with
	 * the same i, so both need four entries.
	 */
	private static final Class[] tabActivities = { AboutActivity.class,
			AboutActivity.class, AboutActivity.class,AboutActivity.class   };
	private TabPageIndicator tabIndicator;
	private ScrollableViewPager viewPager;
	private ArrayList pages;
	private ViewPagerAdapter adapter;

	private ImageButton rightButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		initViews();
		createPages();
		setupViewPager(0);
	}

	private void setupViewPager(int selected) {
		// If no pages were built, the adapter field stays null and the pager is given a null
		// adapter.
		if (pages != null && pages.size() > 0) {
			adapter = new ViewPagerAdapter(pages, tabTitles);
		}
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager, selected);
		tabIndicator
				.setOnPageChangeListener(new WalletPageChangeListener(this));
	}

	private void initViews() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("新健康钱包");
		// Right button starts hidden with no image.
		rightButton = (ImageButton) showRightImageButton(false, 0);
		tabIndicator = (TabPageIndicator) findViewById(R.id.viewPagerIndicator);
		viewPager = (ScrollableViewPager) findViewById(R.id.viewPagerContainer);
	}

	/**
	 * Ids "activity01" to "activity04" give each tab its own entry in the local activity manager,
	 * though all four start the same class.
	 */
	private void createPages() {
		pages = new ArrayList();
		for (int i = 0; i < tabTitles.length; i++) {
			Intent intent = new Intent(this, tabActivities[i]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = getLocalActivityManager().startActivity(
					"activity0" + (i + 1), intent);
			// The started activity's full decor view becomes the page, and it keeps the list in
			// tab order.
			View view = window.getDecorView();

			pages.add(view);

		}
	}

	/**
	 * Finishes first so the overridden slide transition applies to this exit.
	 */
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

}
