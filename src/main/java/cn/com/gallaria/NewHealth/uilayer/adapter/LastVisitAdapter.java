/*
 * Lists previous visits from HttpResult objects whose fields are reused to carry visit data rather
 * than HTTP data. Each row shows four texts and also stores the record id, position, progress,
 * level and type as keyed view tags, so click handlers elsewhere can read them off the row view.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.HttpResult;

import java.util.List;

/**
 * 上次就诊列表ADAPTER
 * 
 */
public class LastVisitAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ListView listView;
	private List records;

	public LastVisitAdapter(Context context,List records,ListView listView) {
        this.context = context;
        this.records = records;
        this.listView = listView;
        // The inflater is fetched once here and reused by every getView call.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
    public int getCount() { return records.size(); }

	@Override
    public Object getItem(int position)	{ return records.get(position); }

	@Override
    public long getItemId(int position)	{return position; }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    LastVisitViewHolder viewHolder = null;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.activity_appoint_lastvisit_item, null);
        	viewHolder = new LastVisitViewHolder();
        	viewHolder.number = (TextView)convertView.findViewById(R.id.recordNumber);
        	viewHolder.condition = (TextView)convertView.findViewById(R.id.recordCondition);
        	viewHolder.time = (TextView)convertView.findViewById(R.id.recordTime);
        	viewHolder.hospital = (TextView)convertView.findViewById(R.id.recordHospital);
        	//tag
        	convertView.setTag(R.id.tag_key_holder, viewHolder);
        } else {
        	viewHolder = (LastVisitViewHolder) convertView.getTag(R.id.tag_key_holder);
        }

        //显示内容
        HttpResult httpResult = (HttpResult) records.get(position);
        // A null entry leaves the row's texts and tags unchanged, so a recycled row keeps what it
        // showed before. The hospital line joins error and extra with a full-width space.
        if (httpResult != null) {
        	//上次就诊记录ID
        	convertView.setTag(R.id.tag_key_record_id, httpResult.getMessage());
        	//当前行position
        	convertView.setTag(R.id.tag_key_position, position);
        	//就诊号
        	viewHolder.number.setText(httpResult.getBody());
        	//就诊情形
        	viewHolder.condition.setText(httpResult.getContentType());
        	//就诊时间
        	viewHolder.time.setText(httpResult.getUrl());
        	//就诊医院
        	viewHolder.hospital.setText(httpResult.getError()+"　"+httpResult.getExtra());
        	//就诊流程信息
        	convertView.setTag(R.id.tag_key_progress, httpResult.getStatusCode());
        	//就诊级别信息
        	convertView.setTag(R.id.tag_key_level, httpResult.getCharset());
        	//就诊类型信息
        	convertView.setTag(R.id.tag_key_type, httpResult.getMethod());
        	httpResult.getStatusCode();
        }
        return convertView;
    }
}
