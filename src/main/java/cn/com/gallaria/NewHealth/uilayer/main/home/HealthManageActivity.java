/*
 * Hosts three health-management tabs as a swipeable pager inside an activity group. Each page is
 * the decor view of an activity started through the local activity manager. The views are gathered
 * into a list and wrapped in ViewPagerAdapter with the titles. onCreate looks up views, then
 * builds pages, then wires the pager, since each step needs fields the previous one set. Page
 * changes go to ManagePageChangeListener, which drives the title bar's right button.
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

public class HealthManageActivity extends BaseTitleActivityGroup implements
		GroupTitleCallback {

	private static final String[] tabTitles = { "健康服务", "健康评估", "健康干预" };
	/**
	 * Parallel to tabTitles: createPages reads both at the same index i for i below
	 * tabTitles.length, so their lengths must match.
	 */
	private static final Class[] tabActivities = { AboutActivity.class,
			AboutActivity.class, AboutActivity.class };
	private TabPageIndicator tabIndicator;
	private ScrollableViewPager viewPager;
	private ArrayList pages;
	private ViewPagerAdapter adapter;

	private ImageButton rightButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_manage);
		initViews();
		createPages();
		setupViewPager(0);
	}

	private void setupViewPager(int selected) {
		// With no pages the adapter field is left null and the pager is given a null adapter.
		if (pages != null && pages.size() > 0) {
			adapter = new ViewPagerAdapter(pages, tabTitles);
		}
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager, selected);
		tabIndicator.setOnPageChangeListener(new ManagePageChangeListener(this));
	}

	private void initViews() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("健康管理");
		// Shown with the add icon from the start, the same state ManagePageChangeListener sets for
		// tabs 0 to 2.
		rightButton = (ImageButton) showRightImageButton(true,
				R.drawable.icon_navbar_add);
		tabIndicator = (TabPageIndicator) findViewById(R.id.viewPagerIndicator);
		viewPager = (ScrollableViewPager) findViewById(R.id.viewPagerContainer);
	}

	/**
	 * Ids run "activity01" to "activity03", one per tab, so each started instance is kept apart by
	 * the local activity manager even though all use the same class.
	 */
	private void createPages() {
		pages = new ArrayList();
		for (int i = 0; i < tabTitles.length; i++) {
			Intent intent = new Intent(this, tabActivities[i]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = getLocalActivityManager().startActivity(
					"activity0" + (i + 1), intent);
			View view = window.getDecorView();

			pages.add(view);

		}
	}

	/**
	 * Finishes before overriding the transition so the slide animation applies to this activity's
	 * exit.
	 */
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

}
