/*
 * Keeps navigation inside the home WebView and ties the activity's progress dialog to page loads:
 * it opens on each page start and closes on each finish.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HomeWebViewClient extends WebViewClient {

	final MallHomeActivity homeActivity;
	/**
	 * Context that showProgress needs to build the dialog.
	 */
	final Context context;

	HomeWebViewClient(MallHomeActivity homeActivity, Context context) {
		this.homeActivity = homeActivity;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here keeps every link inside this view.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
								   SslError error) {
		// 证书无效时不继续加载
		handler.cancel();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		homeActivity.dismissProgress();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		homeActivity.showProgress(context, "", "加载中....");
		super.onPageStarted(view, url, favicon);
	}
}
