/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true stops WebView from handing it elsewhere.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/****************************************
 * 评估结果
 *****************************************/
class AssessResultWebViewClient extends WebViewClient {
	final AssessResultActivity activity;

	AssessResultWebViewClient(AssessResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
