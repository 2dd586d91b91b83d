/*
 * Opens the help page for one drug when its name is tapped in a drug-safety row. It starts
 * HtmlTextActivity from the adapter's activity, passing a page address that ends in the drug's id
 * and the drug name as the title, then plays a slide-in animation.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.Drug;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;

import java.util.List;

class DrugHelpClickListener implements View.OnClickListener {
    final DrugSafetyAdapter adapter;
    final List list;
    final int position;

    DrugHelpClickListener(DrugSafetyAdapter drugsafetyadapter, List list1, int i) {
        adapter = drugsafetyadapter;
        list = list1;
        position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, HtmlTextActivity.class);
        // The list and position are read at click time, so the drug opened is whatever sits at
        // that position in the list then.
        intent.putExtra("url", "https://portal.example//Help/Ypsms?id=" + ((Drug) list.get(position)).getId());
        intent.putExtra("title", ((Drug) list.get(position)).getDrugName());
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.push_in_right, 0);
    }

}
