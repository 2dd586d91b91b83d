/*
 * Keeps the type and detail TextViews of one condition row so a recycled row is refilled without
 * new lookups.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.widget.TextView;

class ConditionItemHolder {

    final HealthConditionAdapter adapter;

    TextView detailView;
    TextView typeView;

    ConditionItemHolder(HealthConditionAdapter adapter) {
        this.adapter = adapter;
    }
}
