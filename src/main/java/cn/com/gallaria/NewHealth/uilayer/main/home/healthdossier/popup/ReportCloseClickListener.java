/*
 * Closes the health report screen when the view is clicked, by calling finish on the report
 * activity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class ReportCloseClickListener implements View.OnClickListener {
    final AddHealthReport report;

    ReportCloseClickListener(AddHealthReport report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        report.finish();
    }
}
