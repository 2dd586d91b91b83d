/*
 * Starts submitting the health report whenever the save view is clicked, by calling submit on the
 * report activity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class ReportSaveClickListener implements View.OnClickListener {
    final AddHealthReport report;

    ReportSaveClickListener(AddHealthReport report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        report.submit();
    }
}
