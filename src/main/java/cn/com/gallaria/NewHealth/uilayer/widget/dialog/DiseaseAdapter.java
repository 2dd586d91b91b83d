/*
 * Feeds a DiseasePopup's items into a single-choice list. Each row shows an item's type and name
 * next to a check icon. Tapping a row records its position, redraws the rows and closes the popup.
 * The adapter reads `popup.items` on every call instead of keeping its own copy, so it always
 * shows that list. The choice lives only in `selectedPosition`, which
 * `DiseasePopup.getSelectedDisease` reads after the popup closes.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.DiseaseItem;

class DiseaseAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * -1 means no row has been tapped; both `getSelectedPosition` callers and the popup test for
	 * this value.
	 */
	private int selectedPosition = -1;// 选中的位置
	
	final DiseasePopup popup;
	
	DiseaseAdapter(DiseasePopup popup){
		this.popup = popup;
	}
	
	//选中按钮的标记位置
	public int getSelectedPosition(){
		return selectedPosition;
	}
	
	@Override
	public int getCount() {
		// A null item list shows as an empty list instead of failing.
		return popup.items == null ? 0 : popup.items.size();
	}

	@Override
	public Object getItem(int position) {
		return popup.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiseaseViewHolder holder = null;
		if(convertView == null){
			holder = new DiseaseViewHolder(this);
			convertView = View.inflate(popup.context, R.layout.popup_disease_item, null);
			holder.checkBox = (ImageView)convertView.findViewById(R.id.disease_check);  //单选按钮
			holder.nameView = (TextView)convertView.findViewById(R.id.disease_name);     //疾病名称
			holder.typeView = (TextView)convertView.findViewById(R.id.disease_type);     //疾病类型
			
			// One listener serves every row; the clicked row's position comes from its check
			// icon's tag, not from the view itself.
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		}else {
			holder = (DiseaseViewHolder) convertView.getTag();
		}
		
		// 记录当前位置
		holder.checkBox.setTag(position);
		
		// 处理是否选中
		if(selectedPosition == position){
			// Both branches set an icon, so a recycled row never keeps a stale check from its
			// earlier position.
			holder.checkBox.setImageResource(R.drawable.icon_selectnote_h_padding);
		}else {
			holder.checkBox.setImageResource(R.drawable.icon_selectnote_padding);
		}
		//设置显示值
		holder.typeView.setText(((DiseaseItem) popup.items.get(position)).itemType);
		holder.nameView.setText(((DiseaseItem) popup.items.get(position)).itemName);
		return convertView;
	}

	public void onClick(View v) {
		ImageView checkBox = (ImageView) v.findViewById(R.id.disease_check);
		selectedPosition = (Integer) checkBox.getTag();
		// Redraws so the newly chosen row shows the highlighted icon before the popup closes.
		notifyDataSetChanged();
		popup.dismiss();
	}

}
