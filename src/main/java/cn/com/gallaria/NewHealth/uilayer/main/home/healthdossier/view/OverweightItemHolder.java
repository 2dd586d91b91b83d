/*
 * Holds the looked-up views of one check-item row, so OverweightItemAdapter refills a recycled row
 * without new lookups.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.widget.TextView;

class OverweightItemHolder {

    final OverweightItemAdapter adapter;

    TextView limitView;
    TextView nameView;
    View parentView;
    TextView valueView;

    OverweightItemHolder(OverweightItemAdapter adapter) {
        this.adapter = adapter;
    }
}
