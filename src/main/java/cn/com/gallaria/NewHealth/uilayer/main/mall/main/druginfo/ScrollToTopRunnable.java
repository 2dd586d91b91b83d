/*
 * Scrolls the detail screen's root scroll view back to the top when posted to the main thread
 * after the supplier list is filled.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo;

import cn.com.gallaria.NewHealth.R;

class ScrollToTopRunnable implements Runnable {
    final DrugInfoDetailActivity activity;

    ScrollToTopRunnable(DrugInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.rootScrollView).scrollTo(0, 0);
    }
}
