/*
 * Click handler for the trend popup's close button that dismisses the TrendPopupWindow it was
 * built with.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.View;

/**
 * @hide
 */
class DismissClickListener implements View.OnClickListener {

    final TrendPopupWindow popup;

    DismissClickListener(TrendPopupWindow trendPopupWindow) {
        this.popup = trendPopupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
