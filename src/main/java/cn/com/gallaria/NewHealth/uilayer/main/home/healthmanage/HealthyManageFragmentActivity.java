package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.FragmentTitleCallback;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment.HealthServiceFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.ScrollableViewPager;
import cn.com.gallaria.NewHealth.uilayer.widget.viewpagerindicator.TabPageIndicator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 健康管理: three tabs of fragments - health services, assessments and interventions. The int
 * extra "page" picks the tab shown first (0 by default).
 */
public class HealthyManageFragmentActivity extends BaseTitleFragmentActivity implements
		FragmentTitleCallback {

	/** The screen while it exists; the assessment result page closes it. */
	public static HealthyManageFragmentActivity instance;

	/** Tab titles; ManagePagerAdapter creates the fragment of each index. */
	static final String[] tabTitles = { "健康服务", "健康评估", "健康干预" };

	private static DisplayImageOptions imageOptions;

	private TabPageIndicator tabIndicator;
	private ScrollableViewPager viewPager;
	private ManagePagerAdapter adapter;

	/**
	 * Shows the image at url in the view, with a placeholder while it loads or when it fails.
	 */
	public static void loadImage(String url, ImageView view) {
		if (imageOptions == null) {
			imageOptions = StorageUtil.createDisplayOptions(0, R.drawable.default_load_image,
					R.drawable.img_photo_none, R.drawable.img_photo_none);
		}
		ImageLoader.getInstance().displayImage(url, view, imageOptions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_health_manage);
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("健康管理");
		setRightImageVisible(false);

		tabIndicator = (TabPageIndicator) findViewById(R.id.viewPagerIndicator);
		viewPager = (ScrollableViewPager) findViewById(R.id.viewPagerContainer);
		viewPager.setOffscreenPageLimit(tabTitles.length - 1);
		adapter = new ManagePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager, getIntent().getIntExtra("page", 0));
	}

	/**
	 * A service started from the services tab (request 9527) comes back with its id, which the
	 * tab then shows as joined.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9527 && resultCode == Activity.RESULT_OK && data != null) {
			((HealthServiceFragment) adapter.getItem(0)).refreshStatus(data.getStringExtra("id"));
		}
	}

	@Override
	public void onLeftClicked() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onRightClicked() {
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
