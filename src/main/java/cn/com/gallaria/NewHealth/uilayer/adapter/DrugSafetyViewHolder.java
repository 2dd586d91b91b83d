/*
 * Caches one drug-safety row's views so that DrugSafetyAdapter looks them up only once per
 * inflated row.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class DrugSafetyViewHolder{
    TextView date;
    TextView name;
    TextView createTime;
    LinearLayout recordContainer;
    LinearLayout safetyAnalysis;
}
