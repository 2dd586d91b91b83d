/*
 * Backs the check-report list with the owning fragment's reports list. That list is read on every
 * call, so the count and the rows follow any change to it. New rows come from the fragment's
 * createReportItemView and keep a ViewHolder in their tag for reuse. Each bind sets the hospital
 * text from cacheNote and the time text from cacheValue.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.HealthCache;

/**
 * Adapter for the check-report list items.
 */
class RecordListAdapter extends BaseAdapter
{
    final HealthReportFragment owner;

    RecordListAdapter( final HealthReportFragment healthReportFragment )
    {
        this.owner = healthReportFragment;
    }

    @Override
    public int getCount( )
    {
        return owner.reports.size( );
    }

    @Override
    public Object getItem( int position )
    {
        return owner.reports.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        ViewHolder holder;
        // No recycled view: create a new one
        if ( convertView == null )
        {
            holder = new ViewHolder( this );
            // A recycled view keeps the layout createReportItemView built for its first record;
            // only the two texts are set again for the new one.
            convertView = owner.createReportItemView( (HealthCache) owner.reports.get( position ) );
            holder.hospitalText = (TextView) convertView.findViewById( R.id.h_s_hospital );
            holder.timeText = (TextView) convertView.findViewById( R.id.h_s_time );
            convertView.setTag( holder );
        }
        else
        {
            holder = (ViewHolder) convertView.getTag( );
        }

        holder.hospitalText
                .setText( ( (HealthCache) owner.reports.get( position ) ).cacheNote );
        holder.timeText.setText( ( (HealthCache) owner.reports.get( position ) ).cacheValue );

        return convertView;
    }
}
