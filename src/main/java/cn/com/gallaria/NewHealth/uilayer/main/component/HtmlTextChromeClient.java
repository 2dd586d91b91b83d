/*
 * A Chrome client for the HTML text screen that watches page load progress and dismisses the
 * activity's progress dialog once loading completes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 获取网页加载进度.
 */
class HtmlTextChromeClient extends WebChromeClient {
    /**
     * HTML文本展示Activity
     */
    final HtmlTextActivity activity;

    /**
     * 构造方法.
     *
     * @param activity HTML文本展示Activity
     */
    HtmlTextChromeClient(HtmlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only the exact value 100 counts as complete, so every lower progress value leaves the
        // dialog showing.
        if (newProgress == 100) {
            activity.dismissProgress();
        }
    }
}
