/*
 * Exposes clickOnAndroid to the page's JavaScript and passes each received string to a
 * UrlHandlerTask posted on the home activity's handler.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.webkit.JavascriptInterface;

class JsBridge {

	final MallHomeActivity homeActivity;

	public JsBridge(MallHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@JavascriptInterface
	public void clickOnAndroid(String url) {

		homeActivity.handler.post(new UrlHandlerTask(this, url));
	}
}
