/*
 * Hides the home activity's loading dialog only when a progress report is exactly 80;
 * HomeWebViewClient also hides it when a page finishes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HomeWebChromeClient extends WebChromeClient {

	final MallHomeActivity homeActivity;

	HomeWebChromeClient(MallHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 80) {
			homeActivity.dismissProgress();
		}
	}
}
