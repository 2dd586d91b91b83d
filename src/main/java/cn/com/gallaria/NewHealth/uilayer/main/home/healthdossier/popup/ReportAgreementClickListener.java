/*
 * Opens the consent page in HtmlTextActivity, passing the page address and a title as the url and
 * title extras, and slides the new screen in with push animations.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;

class ReportAgreementClickListener implements View.OnClickListener {
    final AddHealthReport report;

    ReportAgreementClickListener(AddHealthReport report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        // The report activity serves as both context and starter, so the new screen is placed
        // above it.
        Intent intent = new Intent(report, HtmlTextActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", "https://portal.example/Help/jyyywtxy");
        extras.putString("title", "知情同意书");
        intent.putExtras(extras);
        report.startActivity(intent);
        report.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
    }
}
