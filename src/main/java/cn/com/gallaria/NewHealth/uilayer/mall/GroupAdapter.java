/*
 * Drives a list of group names in which one entry can be highlighted. The owner sets the chosen
 * index through setSelectedPosition. getView then gives that row a white background, a highlight
 * text colour and a visible marker line, and gives every other row the default look. Starting at
 * -1 means no row is highlighted until a selection is made.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
    /**
     * -1 matches no position, and neither does any out-of-range value, so nothing is highlighted.
     */
    private int selectedPosition;
    private Context context;
    private List groups;
    private LayoutInflater inflater;

    public GroupAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
        selectedPosition = -1;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the index. The caller must refresh the list, for example with
     * notifyDataSetChanged, before the highlight moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the group entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // UI控件holder
        GroupViewHolder holder;
        // 单元行
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.activity_mall_category_groupitem, null);
            holder = new GroupViewHolder();
            holder.lineView = (View) convertView.findViewById(R.id.drugGroupLine);
            holder.textView = (TextView) convertView.findViewById(R.id.drugGroupText);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.drugGroupLayout);
            convertView.setTag(R.id.tag_key_holder, holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag(R.id.tag_key_holder);
        }

        // Both branches set all three properties, so a recycled row never keeps an old highlight.
        if (selectedPosition == position) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.textView.setTextColor(context.getResources().getColor(R.color.yellow_f9426));
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.windowBgColor));
            holder.textView.setTextColor(context.getResources().getColor(R.color.gray_4c));
            // INVISIBLE rather than GONE keeps the line's space, so the text does not shift on
            // selection.
            holder.lineView.setVisibility(View.INVISIBLE);
        }

        // 内容储存
        holder.textView.setText((CharSequence) groups.get(position));

        return convertView;
    }
}
