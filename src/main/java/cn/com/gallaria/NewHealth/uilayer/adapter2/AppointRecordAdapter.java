/*
 * Backs the appointment-record ListView with Appointment objects, using one layout for all rows.
 * The constructor updates type flags, then installs a click listener that opens the detail screen
 * and a long-press listener that offers deletion. getView fills a cached holder and tags each row
 * with the record id, position, progress and type, so listeners can act from the row view alone.
 * removeRecord drops an entry by index and refreshes the list.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.entity.personal.Appointment;

import java.util.List;

/**
 * 预约记录列表的适配器
 */

public class AppointRecordAdapter extends BaseAdapter {
    //数据集合
    List records;
    //Activity
    Context context;
    //对应listView
    private ListView listView;
    //布局填充器
    private LayoutInflater inflater;
    //点击监听器
    private AdapterView.OnItemClickListener itemClickListener = new AppointItemClickListener(this);
    //长按监听器
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AppointItemLongClickListener(this);

    /**
     * Every element must be an Appointment. Flags are updated before the list is stored, and both
     * listeners are cleared and then set, replacing any that another adapter left on the ListView.
     */
    public AppointRecordAdapter(Context context, List records,ListView listView){
        RedDotManager.updateTypeFlags(records);

        this.context = context;
        this.records = records;
        this.listView = listView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView.setOnItemClickListener(null);
        listView.setOnItemLongClickListener(null);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * notifyDataSetChanged makes the ListView call getView again, which rewrites the position tags
     * of the rows after the removed one.
     */
    final void removeRecord(int position){
        records.remove(position);
        //NotifyChanged
        notifyDataSetChanged();
        listView.invalidate();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change after a removal.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppointViewHolder holder;
        // Views are inflated only when there is no convertView. With a single layout, every
        // recycled view already carries an AppointViewHolder.
        if (view==null){
            view = inflater.inflate(R.layout.activity_appoint_record_item,null);
            holder = new AppointViewHolder();
            // Holder fields do not follow the view ids: name goes to recordNumber, status to
            // recordCondition and time to recordProgress. Keep both sides in step when editing the
            // layout.
            holder.name = (TextView) view.findViewById(R.id.recordNumber);
            holder.status = (TextView) view.findViewById(R.id.recordCondition);
            holder.date = (TextView) view.findViewById(R.id.recordTime);
            holder.department = (TextView) view.findViewById(R.id.recordHospital);
            holder.doctor = (TextView) view.findViewById(R.id.recordDepart);
            holder.time = (TextView) view.findViewById(R.id.recordProgress);
            holder.icon = (ImageView) view.findViewById(R.id.recordTipdot);
            view.setTag(R.id.tag_key_holder,holder);
        } else {
            holder = (AppointViewHolder) view.getTag(R.id.tag_key_holder);
        }

        Appointment detail = (Appointment) records.get(i);
        // A null entry leaves a recycled row showing its previous data and tags.
        if (detail != null) {
            // These tags let code holding only the row view find its record;
            // AppointItemClickListener reads the position tag as an index into records.
            view.setTag(R.id.tag_key_record_id,detail.getId());
            view.setTag(R.id.tag_key_position,i);

            holder.name.setText(detail.getStreamCode());
            holder.status.setText(detail.getSickness());
            holder.date.setText(detail.getShortDate());
            holder.department.setText(detail.getHospital() + "\u3000");
            holder.doctor.setText(detail.getDepartment());

            view.setTag(R.id.tag_key_progress, detail.getProgress());
            view.setTag(R.id.tag_key_type, detail.getApplyDate());

            // Progress -1 to 3 become cancelled by user, awaiting booking, booking in progress,
            // booked and failed, written to the holder field named time. Other values set no text.
            switch (detail.getProgress()) {
                case -1:
                    holder.time.setText("用户取消");
                    break;
                case 0:
                    holder.time.setText("待预约");
                    break;
                case 1:
                    holder.time.setText("预约中");
                    break;
                case 2:
                    holder.time.setText("预约成功");
                    break;
                case 3:
                    holder.time.setText("预约失败");
                    break;
            }
            // The dot shows for records whose enabled flag is false and is hidden with INVISIBLE
            // otherwise.
            if (!detail.isEnabled()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }
}
