/*
 * Error-view click handler that runs TrendPopupWindow.loadData again, so a failed trend request
 * can be retried from the loading view.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.View;

/**
 * @hide
 */
class RetryClickListener implements View.OnClickListener {

    final TrendPopupWindow popup;

    RetryClickListener(TrendPopupWindow trendPopupWindow) {
        this.popup = trendPopupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popup.loadData();
    }
}
