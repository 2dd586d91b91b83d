/*
 * Scrolls the picture strip to x equal to the view's width once the view is wider than the strip.
 * For example, with a view 900 wide and a strip 720 wide it scrolls to 900.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class ReportScrollRunnable implements Runnable {
    final View view;
    final AddHealthReport report;

    ReportScrollRunnable(AddHealthReport report, View view) {
        this.report = report;
        this.view = view;
    }

    @Override
    public void run() {
        if (report.picturesScroll.getWidth() < view.getWidth()) {
            report.picturesScroll.smoothScrollTo(view.getWidth(), 0);
        }
    }
}
