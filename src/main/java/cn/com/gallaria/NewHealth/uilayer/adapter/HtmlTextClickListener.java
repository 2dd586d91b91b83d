/*
 * Opens the full text of one analysis result when its row is tapped. Unlike the drug help
 * listener, it passes the result's reason as HTML data rather than a page address, with the rule
 * name as the title, in a Bundle to HtmlTextActivity, then plays the slide-in animation.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.AnalysisResult;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;

import java.util.List;

class HtmlTextClickListener implements View.OnClickListener {
    final DrugSafetyAdapter adapter;
    final List list;
    final int position;

    HtmlTextClickListener(DrugSafetyAdapter drugsafetyadapter, List list1, int i) {
        adapter = drugsafetyadapter;
        list = list1;
        position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, HtmlTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("htmlData", ((AnalysisResult) list.get(position)).getReason());
        bundle.putString("title", ((AnalysisResult) list.get(position)).getRuleName());
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.push_in_right, 0);
    }
}
