/*
 * A Chrome client for the HTML data screen that watches page load progress and dismisses the
 * activity's progress dialog once loading completes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 获取网页加载进度.
 */
class HtmlDataChromeClient extends WebChromeClient {
    /**
     * HTML数据展示Activity
     */
    final HtmlDataActivity activity;

    /**
     * 构造方法.
     *
     * @param activity HTML数据展示Activity
     */
    HtmlDataChromeClient(HtmlDataActivity activity) {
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
