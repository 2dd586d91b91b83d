/*
 * Adapts the activity's records list to list rows: the count and items are read from
 * activity.records on every call, and getView inflates a row once, caches its five TextViews in a
 * DiseaseDetailViewHolder stored as the view's tag, then fills them from the CardInfo at that
 * position. Because records is read live rather than copied, the row count always matches that
 * list's current size.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.CardInfo;

class DiseaseDetailAdapter extends BaseAdapter {
    final DiseaseDetailActivity activity;

    DiseaseDetailAdapter(DiseaseDetailActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.records.size();
    }

    public Object getItem(int position) {
        return activity.records.get(position);
    }

    /**
     * Item IDs are just positions, so an ID follows the slot rather than the record when records
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DiseaseDetailViewHolder holder = null;

        // A null convertView means there is no recycled row to reuse; a recycled row brings its
        // holder in the tag, which skips inflation and every findViewById lookup.
        if (convertView == null) {
            holder = new DiseaseDetailViewHolder(activity);
            convertView = View.inflate(activity, R.layout.item_wallet_medical_consumption_detail_info, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            holder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price);

            convertView.setTag(holder);
        } else {
            holder = (DiseaseDetailViewHolder) convertView.getTag();
        }

        // Every record must be a CardInfo or the cast throws; the fields map in order: name to the
        // date view, type to name, number to price, level to count and icon to total price.
        holder.dateView.setText(((CardInfo) activity.records.get(position)).getName());
        holder.nameView.setText(((CardInfo) activity.records.get(position)).getType());
        holder.priceView.setText(((CardInfo) activity.records.get(position)).getNumber());
        holder.countView.setText(((CardInfo) activity.records.get(position)).getLevel());
        holder.totalPriceView.setText(((CardInfo) activity.records.get(position)).getIcon());

        return convertView;
    }
}
