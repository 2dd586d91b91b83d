/*
 * Shows the shopping-cart screen. It registers the activity with ActivityCollector and sets up the
 * title bar with the cart title and no left image.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

public class MallShoppingCartActivity extends BaseTitleActivity
		implements View.OnClickListener, TitleBarCallback {

	private static final String TAG = MallShoppingCartActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_shoppingcart);

		ActivityCollector.getInstance().addActivity(this, false);

		// bindTitleBar must run before setTitleRes and setLeftImageVisible act on the bar, which
		// is why onUnlocked calls it first.
		onUnlocked();
		lockIfNeeded();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			default:
				break;
		}
	}

	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitleRes(R.string.mallTabText3);
		setLeftImageVisible(false);
	}

	private void lockIfNeeded() {
	}
}
