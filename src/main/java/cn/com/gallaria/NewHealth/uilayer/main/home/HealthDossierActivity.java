/*
 * Hosts six dossier tabs as a swipeable pager inside an activity group. Each tab's page is the
 * decor view of an activity started through the local activity manager. The views are collected
 * into a list, wrapped in ViewPagerAdapter with the tab titles and bound to the tab indicator.
 * onCreate must look up the views first, then build the pages, then wire the pager, because each
 * step uses fields set by the one before. Page changes go to DossierPageChangeListener, which
 * updates the title bar's right button.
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

public class HealthDossierActivity extends BaseTitleActivityGroup implements
		GroupTitleCallback {

	/**
	 * tabTitles and tabActivities are parallel arrays: createPages iterates over tabTitles.length
	 * and indexes tabActivities with the same i, so both must keep the same length.
	 */
	private static final String[] tabTitles = { "基本信息", "健康状况", "就诊记录",
			"体检报告", "日常体征", "健康评估" };
	private static final Class[] tabActivities = { AboutActivity.class,
			AboutActivity.class, AboutActivity.class, AboutActivity.class,
			AboutActivity.class, AboutActivity.class };
	private TabPageIndicator tabIndicator;
	private ScrollableViewPager viewPager;
	private ArrayList pages;
	private ViewPagerAdapter adapter;

	private ImageButton rightButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_dossier);
		initViews();
		createPages();
		setupViewPager(0);
	}

	private void setupViewPager(int selected) {
		// The adapter is built only when at least one page exists; otherwise the field stays null
		// and the pager receives a null adapter.
		if (pages != null && pages.size() > 0) {
			adapter = new ViewPagerAdapter(pages, tabTitles);
		}
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager, selected);
		tabIndicator.setOnPageChangeListener(new DossierPageChangeListener(this));
	}

	private void initViews() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("健康档案"); 
		// Hidden at start, matching what the page listener does for tab 0.
		rightButton = (ImageButton) showRightImageButton(false, 0);
		tabIndicator = (TabPageIndicator) findViewById(R.id.viewPagerIndicator);
		viewPager = (ScrollableViewPager) findViewById(R.id.viewPagerContainer);
	}

	/**
	 * Each tab gets a distinct id, "activity01" to "activity06", so the six instances of the same
	 * class are tracked separately by the local activity manager.
	 */
	private void createPages() {
		pages = new ArrayList();
		for (int i = 0; i < tabTitles.length; i++) {
			Intent intent = new Intent(this, tabActivities[i]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = getLocalActivityManager().startActivity(
					"activity0" + (i + 1), intent);
			// The started activity's whole window decor view becomes the pager page, and it keeps
			// the pages list in tab order.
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
