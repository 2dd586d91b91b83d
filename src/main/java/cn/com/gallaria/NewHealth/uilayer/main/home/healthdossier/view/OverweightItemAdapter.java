/*
 * Fills a ListView with CheckItem rows, each showing name and value and, for the "定量" result type
 * only, the reference range too. Rows are recycled through an OverweightItemHolder kept as the
 * row's tag.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.CheckItem;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;

import java.util.List;

class OverweightItemAdapter extends BaseAdapter {

    final OverweightItemsSection section;
    List<CheckItem> items;

    public OverweightItemAdapter(OverweightItemsSection section, List<CheckItem> items) {
        this.section = section;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor; null gives zero rows.
        int count = items == null ? 0 : items.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Reads the section's stored list; OverweightItemsSection passes the same list to both, so
        // positions match.
        return ((List<CheckItem>) section.data).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OverweightItemHolder holder;
        if (convertView == null) {
            holder = new OverweightItemHolder(this);
            convertView = View.inflate(section.context, R.layout.fragment_hr_over_item, null);
            // Each new row is given a height of 42dp, converted to pixels for the screen density.
            convertView.setLayoutParams(LayoutUtils.linearParams(-1, DensityUtils.dpToPx(section.context, 42F)));
            holder.parentView = convertView.findViewById(R.id.medica_recods_add_picture_parent);
            holder.nameView = (TextView) convertView.findViewById(R.id.lab_item_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.lab_item_value);
            holder.limitView = (TextView) convertView.findViewById(R.id.lab_item_limit);
            convertView.setTag(holder);
        } else {
            holder = (OverweightItemHolder) convertView.getTag();
        }
        CheckItem item = items.get(position);
        // Every branch sets both visibilities and the texts it shows, because a recycled row keeps
        // whatever the previous position left. With "定量" the limit column shows referenceRange;
        // with "描述" or any other type it is INVISIBLE, which still keeps its space in the layout.
        if ("定量".equals(item.resultType)) {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.limitView.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.itemName);
            holder.valueView.setText(item.itemValue);
            holder.limitView.setText(item.referenceRange);
            // The item is tagged on the name view, so a row's CheckItem can be read back from that
            // view.
            holder.nameView.setTag(item);
        } else if ("描述".equals(item.resultType)) {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.limitView.setVisibility(View.INVISIBLE);
            holder.valueView.setText(item.itemValue);
            holder.nameView.setText(item.itemName);
            holder.nameView.setTag(item);
        } else {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.limitView.setVisibility(View.INVISIBLE);
            holder.nameView.setText(item.itemName);
            holder.valueView.setText(item.itemValue);
            holder.nameView.setTag(item);
        }
        return convertView;
    }
}
