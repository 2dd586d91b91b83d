/*
 * Caches a report row's hospital and time TextViews so that RecordListAdapter.getView can skip
 * findViewById on reused rows.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.widget.TextView;

class ViewHolder
{
    final RecordListAdapter adapter;
    TextView hospitalText;
    TextView timeText;

    ViewHolder( final RecordListAdapter recordListAdapter )
    {
        this.adapter = recordListAdapter;
    }
}
