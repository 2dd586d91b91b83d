/*
 * Shows medical consumption records, each an OrderDetail, in a list and opens a detail screen when
 * a row is tapped. The constructor registers the adapter as the list's item click listener, so
 * creating it makes the rows clickable, but the list still needs setAdapter to show any rows.
 * onItemClick passes the record's title and id to DiseaseDetailActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity.DiseaseDetailActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.OrderDetail;

import java.util.List;

/**
 * 医疗消费记录列表适配器
 */
public class MedicalRecordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private List records;
	private Activity activity;
	private ListView listView;

	public MedicalRecordAdapter(Activity activity, ListView listView, List data) {
		this.activity = activity;
		this.listView = listView;
		this.records = data;
		bindItemClick();
	}

	private void bindItemClick() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicalRecordViewHolder viewHolder;

			if (convertView == null) {
			viewHolder = new MedicalRecordViewHolder(this);
			convertView = View.inflate(activity, R.layout.item_wallet_medical_consumption_record, null);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.data);
			viewHolder.diseaseText = (TextView) convertView.findViewById(R.id.disease);
			viewHolder.hospitalText = (TextView) convertView.findViewById(R.id.hospital);
			viewHolder.costText = (TextView) convertView.findViewById(R.id.cost);
			viewHolder.detailIcon = (ImageView) convertView.findViewById(R.id.img_detail);
			viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rl_medical_consumption);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (MedicalRecordViewHolder) convertView.getTag();
		
		// Fields are placed by the layout ids: content goes to the date text, title to the disease
		// text, remark to the hospital text and status to the cost text.
		viewHolder.dateText.setText(((OrderDetail) records.get(position)).getContent());
		viewHolder.diseaseText.setText(((OrderDetail) records.get(position)).getTitle());
		viewHolder.hospitalText.setText(((OrderDetail) records.get(position)).getRemark());
		viewHolder.costText.setText(((OrderDetail) records.get(position)).getStatus());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes records directly, and items must be OrderDetail instances.
		OrderDetail detail = (OrderDetail) records.get(position);
		Intent intent = new Intent();
		intent.putExtra("title", detail.getTitle());
		// The record id is sent under the key paymentID, which is what the detail screen receives.
		intent.putExtra("paymentID", detail.getId());
		intent.setClass(activity, DiseaseDetailActivity.class);
		activity.startActivity(intent);

	}
}
