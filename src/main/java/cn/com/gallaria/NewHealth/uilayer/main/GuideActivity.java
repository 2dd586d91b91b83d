/*
 * Shows a swipeable intro with one page and one dot indicator per entry in UiResources.logoIcons.
 * onCreate builds the dots, then the pages, marks page 0 through selectPage, and only then
 * attaches GuidePagerAdapter and GuidePageListener to the pager. goToNextScreen opens the main
 * screen or the login screen according to a saved login flag. markFirstRunDone records that the
 * intro has been seen, and both methods use the same preferences file.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.UiResources;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	/**
	 * This is fixed at class load from the icon array, so pages and dots always match in count.
	 */
	private static final int pageCount = UiResources.logoIcons.length;
	ArrayList<View> pageViews;
	private ArrayList dotViews;

	private ViewPager viewPager;
	private LinearLayout dotsLayout;

	private void initViews() {
		viewPager = (ViewPager) this.findViewById(R.id.guideViewpager);
		dotsLayout = (LinearLayout) this.findViewById(R.id.guideDotsLayout);

	}

	private void initDots() {

		dotViews = new ArrayList();
		for (int i = 0; i < pageCount; i++) {
			ImageView dotView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each dot's view id equals its page index.
			dotView.setId(i);
			dotView.setLayoutParams(params);
			dotView.setPadding(8, 8, 8, 8);
			dotView.setAdjustViewBounds(true);
			dotView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The selector image reflects the enabled state that selectPage toggles.
			dotView.setImageResource(R.drawable.guide_dot_selector);

			dotViews.add(dotView);
			dotsLayout.addView(dotView);
		}
	}

	private void initPages() {
		pageViews = new ArrayList();
		for (int i = 0; i < pageCount; i++) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.activity_guide_item, null);
			ImageView imgView = (ImageView) v
					.findViewById(R.id.guideImageView);
			imgView.setImageResource(UiResources.logoIcons[i]);
			pageViews.add(v);
		}
	}

	final void goToNextScreen() {// 根据登录状态跳转
		SharedPreferences setings = this.getSharedPreferences(
				"MAP_SHARE_LOGIN", Context.MODE_PRIVATE);

		// This defaults to false, so with no saved flag the user is sent to login.
		boolean loginSuccess = setings.getBoolean("MAP_LOGIN_SUCCESS", false);

		if (loginSuccess) {// 判断是否已登录,进入主页

			startActivity(new Intent(getApplicationContext(),
					MainActivity.class));
			finish();

		} else {
			startActivity(new Intent(getApplicationContext(),
					LoginActivity.class));
			finish();
		}
	}

	final void markFirstRunDone() {
		SharedPreferences setings = getSharedPreferences(
				"MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before this call returns.
		setings.edit()
				.putBoolean("MAP_GUIDR_ISFIRSTIN", false).commit();
	}

	/**
	 * Disables the dot at index, enables all the others, then moves the pager to that page.
	 * dotViews must already be built. An index outside 0 to pageCount - 1 just enables every dot
	 * and leaves the pager where it is.
	 */
	public void selectPage(int index) {

		for (int i = 0; i < pageCount; i++) {
			if (index == i) {
				((ImageView) dotViews.get(index)).setEnabled(false);
				viewPager.setCurrentItem(i);
			} else {
				((ImageView) dotViews.get(i)).setEnabled(true);
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		initViews();
		initDots();
		initPages();
		selectPage(0);

		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageListener(this));
		
		Log.i("GuideActivity", "GuideActivity runing...");
	}
}
