/*
 * A WebView client for the HTML data screen. It shows a loading dialog when a page starts and
 * dismisses it when the page finishes. It cancels the load on any SSL error and keeps followed
 * links inside the same WebView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 处理网页加载的webViewClient.
 */
class HtmlDataWebViewClient extends WebViewClient {
    /**
     * HTML数据展示Activity
     */
    final HtmlDataActivity activity;

    /**
     * 构造方法.
     *
     * @param activity HTML数据展示Activity
     */
    HtmlDataWebViewClient(HtmlDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissProgress();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showProgress(activity, "", "加载中....");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load, so a page with a certificate error is never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The link is loaded here and true is returned, so navigation stays in this WebView
        // instead of being handed to another app.
        view.loadUrl(url);
        return true;
    }
}
