/*
 * Backs a ListView that mixes four kinds of RecordDetail rows, chosen by getStatus(): 0
 * appointment, 1 task, 2 service, 3 message. The constructor disables records whose time matches a
 * key in RecordDetail's cache, then installs the click listener, which reads back the position
 * that getView stores in each row's tag. getView inflates one layout per status, caches its views
 * in a holder under tag_key_holder, and each bind method ends in bindSectionHeader.
 * markMessageRead posts a read request; its callback sets the message visible and redraws the
 * list.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.entity.personal.RecordDetail;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllRecordAdapter extends BaseAdapter{
    //model record list
    List records;
    /**
     * Must be a HistoryActivity, because the click listener casts it to one. It is also cast to
     * Activity for the slide transition, and it is used for toasts and the HTTP request.
     */
    Context context;
    /**
     * Kept so DeleteResultCallback can invalidate the list after a message is marked read.
     */
    ListView listView;
    //layout inflator
    private LayoutInflater inflater;
    //点击事件监听器
    private AdapterView.OnItemClickListener itemClickListener = new AllRecordItemClickListener(this);

    /**
     * Every element of records must be a RecordDetail, because each loop and bind casts it. Read
     * flags are updated first, then cached entries disable matching records, and only after that
     * are the inflater and listeners set up.
     */
    public AllRecordAdapter(Context context,List records,ListView listView) {
        this.context = context;
        this.records = records;
        this.listView = listView;
        RedDotManager.updateReadFlags(records);

        // Each cache key is compared with the getTime() of every record, and each match gets
        // setEnabled(false). With key K and records timed K, J, K, the first and third records are
        // disabled. An empty cache leaves all records as they were.
        Set<Map.Entry<String, RecordDetail>> set = RecordDetail.getCache().entrySet();
        for (Map.Entry<String, RecordDetail> entry : set) {
            String  paramsKey = entry.getKey();
            for (int i = 0; i < records.size(); i++) {
                RecordDetail recordDetail = (RecordDetail) records.get(i);
                if (paramsKey.equals(recordDetail.getTime())) {
                    recordDetail.setEnabled(false);
                }
            }
            // Logged once per cache key, whether or not any record matched.
            Log.e("AllRecordAdapter", "paramsKey = " + paramsKey);
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both listeners are cleared before the click listener is set. A long-press listener left
        // on this ListView by another adapter is therefore removed, and none replaces it.
        listView.setOnItemClickListener(null);
        listView.setOnItemLongClickListener(null);
        listView.setOnItemClickListener(itemClickListener);
    }


    /**
     * Shows the header when the row is first or when its getTime() differs from the previous
     * record's. Otherwise it hides the header with GONE, so it takes no space. Times A, A, B give
     * headers at rows 0 and 2 only. Equal times group only when adjacent, so records should be
     * ordered by time. The comparison uses the raw string, while the header shows it trimmed.
     */
    private void bindSectionHeader(RelativeLayout tipLayout, TextView titleText,
                                   ImageView tipImage,RecordDetail item,int index) {
        String cell = item.getTime();
        if (index == 0) {
            tipLayout.setVisibility(View.VISIBLE);
            titleText.setText(cell.trim());
        } else {
            RecordDetail previousItem = (RecordDetail) records.get(index - 1);
            String previousCell = previousItem.getTime();
            if (cell.equals(previousCell)) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
                titleText.setText(cell.trim());
            }
        }
    }
    /**
     * Fills an appointment row and adds one full-width space after the hospital text.
     */
    private void bindAppointHolder(AppointItemHolder holder,RecordDetail item,int position) {
        holder.hospital.setText(item.getHospital() + "\u3000");
        holder.depart.setText(item.getDoctor());
        holder.condition.setText(item.getAddress());
        holder.number.setText(item.getDepartment());
        holder.time.setText(item.getDate());
        // Set untrimmed here; bindSectionHeader overwrites it with the trimmed time when the
        // header is shown.
        holder.tipTime.setText(item.getTime());
        // Progress -1 to 3 become cancelled by user, awaiting booking, booking in progress, booked
        // and booking failed. Any other value sets no text.
        switch (item.getProgress()) {
            case -1:
                holder.progress.setText("用户取消");
                break;
            case 0:
                holder.progress.setText("待预约");
                break;
            case 1:
                holder.progress.setText("预约中");
                break;
            case 2:
                holder.progress.setText("预约成功");
                break;
            case 3:
                holder.progress.setText("预约失败");
                break;
        }
        // A record that is not yet visible counts as unread and shows the dot. Once
        // DeleteResultCallback sets visible to true, the dot becomes INVISIBLE and keeps its space
        // in the layout.
        if (!item.isVisible()) {
            holder.tipDot.setVisibility(View.VISIBLE);
        } else {
            holder.tipDot.setVisibility(View.INVISIBLE);
        }
        // The header is bound last and reads records at position - 1, so position must be this
        // item's own index in records.
        this.bindSectionHeader(holder.tipLayout, holder.tipTime, holder.tipImage, item, position);
    }
    private void bindTaskHolder(TaskItemHolder holder,RecordDetail item,int position) {
        holder.title.setText(item.getShortDate());
        holder.content.setText(item.getShortTime());
        // Progress is shown as a percentage, so 40 becomes 40%. Task rows have no unread dot.
        holder.progress.setText(item.getProgress() + "%");
        holder.tipTime.setText(item.getTime());
        this.bindSectionHeader(holder.tipLayout, holder.tipTime, holder.tipImage, item, position);
    }
    private void bindMessageHolder(MessageItemHolder holder,RecordDetail item,int position) {
        holder.content.setText(item.getType());
        holder.typeText.setText(item.getApplyDate());
        holder.time.setText(item.getDate());
        holder.tipTime.setText(item.getTime());
        if (!item.isVisible()) {
            holder.readTipDot.setVisibility(View.VISIBLE);
        } else {
            holder.readTipDot.setVisibility(View.INVISIBLE);
        }
        this.bindSectionHeader(holder.tipLayout, holder.tipTime, holder.tipImage, item, position);
    }
    private void bindServiceHolder(ServiceItemHolder holder,RecordDetail item,int position) {
        holder.serviceAddress.setText(item.getImage());
        holder.serviceContent.setText(item.getPhoto());
        holder.number.setText(item.getDepartment());
        holder.time.setText(item.getDate());
        holder.tipTime.setText(item.getTime());
        holder.serviceStatus.setText(item.getNote());
        this.bindSectionHeader(holder.tipLayout, holder.tipTime, holder.tipImage, item, position);
    }

    /**
     * 设置已读消息
     */
    final void markMessageRead(String messageId, final int position){
        // Posts the message id as messageID. The callback keeps position, so the same record must
        // still sit at that index when the reply arrives. AllRecordItemClickListener calls this
        // for messages not yet visible.
        new HttpRequest(context, "https://service.example/Message/ReadSystemMessage")
                .addParam("messageID", messageId)
                .postParsed(new DeleteResultCallback(this, position));
    }

    //默认对应的数据条数
    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever records shift.
        return position;
    }

    //子类自定义ViewType
    @Override
    public int getViewTypeCount() {
        // One layout per status. Android expects getItemViewType to return 0 to getViewTypeCount()
        // - 1, so every record's status must lie in 0 to 3.
        return 4;
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the status makes ListView offer getView only convertViews built for the same
        // status. This keeps the holder casts in the recycled branch valid.
        RecordDetail item = (RecordDetail) this.records.get(position);
        return item.getStatus();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordDetail item = (RecordDetail) this.records.get(position);
        int type = item.getStatus();
        View view = convertView;
        // A fresh row inflates the layout for its status, looks up its views once into a holder
        // and binds it. A recycled row goes straight to binding the holder found under
        // tag_key_holder.
        if (convertView == null) {
            switch (type) {
                case 0:
                    AppointItemHolder appointHolder = new AppointItemHolder();
                    view = this.inflater.inflate(R.layout.activity_history_all_appointitem, null);
                    assert view != null;
                    appointHolder.condition = (TextView) view.findViewById(R.id.recordCondition);
                    appointHolder.number = (TextView) view.findViewById(R.id.recordNumber);
                    appointHolder.time = (TextView) view.findViewById(R.id.recordTime);
                    appointHolder.hospital = (TextView) view.findViewById(R.id.recordHospital);
                    appointHolder.depart = (TextView) view.findViewById(R.id.recordDepart);
                    appointHolder.progress = (TextView) view.findViewById(R.id.recordProgress);
                    appointHolder.tipDot = (ImageView) view.findViewById(R.id.recordTipdot);
                    appointHolder.tipTime = (TextView) view.findViewById(R.id.itemTipTime);
                    appointHolder.tipImage = (ImageView) view.findViewById(R.id.itemTipImg);
                    appointHolder.tipLayout = (RelativeLayout) view.findViewById(R.id.itemTipLayout);
                    this.bindAppointHolder(appointHolder, item, position);
                    view.setTag(R.id.tag_key_holder, appointHolder);

                    break;
                case 1:
                    TaskItemHolder taskHolder = new TaskItemHolder();
                    view = this.inflater.inflate(R.layout.activity_history_all_taskitem, null);
                    assert view != null;
                    taskHolder.content = (TextView) view.findViewById(R.id.recordContent);
                    taskHolder.title = (TextView) view.findViewById(R.id.recordTitle);
                    taskHolder.progress = (TextView) view.findViewById(R.id.recordProgress);
                    taskHolder.tipTime = (TextView) view.findViewById(R.id.itemTipTime);
                    taskHolder.tipImage = (ImageView) view.findViewById(R.id.itemTipImg);
                    taskHolder.tipLayout = (RelativeLayout) view.findViewById(R.id.itemTipLayout);
                    this.bindTaskHolder(taskHolder, item, position);
                    view.setTag(R.id.tag_key_holder, taskHolder);

                    break;
                case 3:
                    MessageItemHolder messageHolder = new MessageItemHolder();
                    view = this.inflater.inflate(R.layout.activity_history_all_messageitem, null);
                    assert view != null;
                    messageHolder.content = (TextView) view.findViewById(R.id.recordMsgContent);
                    messageHolder.typeText = (TextView) view.findViewById(R.id.recordMsgTypeText);
                    messageHolder.time = (TextView) view.findViewById(R.id.recordMsgTime);
                    messageHolder.readStatus = (TextView) view.findViewById(R.id.recordMsgReadStatus);
                    messageHolder.readTipDot = (ImageView) view.findViewById(R.id.recordMsgReadTipdot);
                    messageHolder.tipTime = (TextView) view.findViewById(R.id.itemTipTime);
                    messageHolder.tipImage = (ImageView) view.findViewById(R.id.itemTipImg);
                    messageHolder.tipLayout = (RelativeLayout) view.findViewById(R.id.itemTipLayout);
                    this.bindMessageHolder(messageHolder, item, position);
                    view.setTag(R.id.tag_key_holder, messageHolder);

                    break;
                case 2:
                    ServiceItemHolder serviceHolder = new ServiceItemHolder();
                    view = this.inflater.inflate(R.layout.activity_history_all_serviceitem, null);
                    assert view != null;
                    serviceHolder.serviceContent = (TextView) view.findViewById(R.id.recordServiceContent);
                    serviceHolder.serviceAddress = (TextView) view.findViewById(R.id.recordServiceAddress);
                    serviceHolder.serviceStatus = (TextView) view.findViewById(R.id.recordServiceStatus);
                    serviceHolder.number = (TextView) view.findViewById(R.id.recordNumber);
                    serviceHolder.time = (TextView) view.findViewById(R.id.recordTime);
                    serviceHolder.tipTime = (TextView) view.findViewById(R.id.itemTipTime);
                    serviceHolder.tipImage = (ImageView) view.findViewById(R.id.itemTipImg);
                    serviceHolder.tipLayout = (RelativeLayout) view.findViewById(R.id.itemTipLayout);
                    this.bindServiceHolder(serviceHolder, item, position);
                    view.setTag(R.id.tag_key_holder, serviceHolder);

                    break;
            }
        } else {
            switch (type) {
                case 0:
                    this.bindAppointHolder((AppointItemHolder) view.getTag(R.id.tag_key_holder), item, position);
                    break;
                case 1:
                    this.bindTaskHolder((TaskItemHolder) view.getTag(R.id.tag_key_holder), item, position);
                    break;
                case 3:
                    this.bindMessageHolder((MessageItemHolder) view.getTag(R.id.tag_key_holder), item, position);
                    break;
                case 2:
                    this.bindServiceHolder((ServiceItemHolder) view.getTag(R.id.tag_key_holder), item, position);
                    break;
            }
        }

        assert view != null;
        // Written on every call, fresh or recycled, because AllRecordItemClickListener reads it to
        // find the record behind a tapped row.
        view.setTag(R.id.tag_key_position, position);
        return view;
    }

}
