/*
 * Feeds a ListView from the Remark list stored in its section's data field, one row per Remark
 * showing its title and content. It reads section.data on every call instead of keeping its own
 * copy of the list.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Remark;

import java.util.List;

class HealthConditionAdapter extends BaseAdapter {

    final HealthConditionSection section;

    HealthConditionAdapter(HealthConditionSection section) {
        this.section = section;
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list, so the ListView shows no rows instead of failing.
        int count = section.data == null ? 0 : ((List<Remark>) section.data).size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return ((List<Remark>) section.data).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConditionItemHolder holder;
        // A new row is inflated and its two text views are stored in a holder kept as the view's
        // tag; a recycled row reuses that holder and only gets new texts.
        if (convertView == null) {
            holder = new ConditionItemHolder(this);
            convertView = View.inflate(section.context, R.layout.fragment_h_r_p_s_item, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.p_s_type);
            holder.detailView = (TextView) convertView.findViewById(R.id.p_s_detail);
            convertView.setTag(holder);
        } else {
            holder = (ConditionItemHolder) convertView.getTag();
        }
        holder.typeView.setText(((List<Remark>) section.data).get(position).remarkTitle);
        holder.detailView.setText(((List<Remark>) section.data).get(position).remarkContent);
        return convertView;
    }
}
