/*
 * Full-screen popup offering six history-type entries, each wired to the caller's click listener.
 * Each entry's second child is an icon that the map argument can make visible. Map keys are type
 * codes and values say whether to show that type's icon. Each code is translated to an icon slot
 * before the icon is shown. Releasing a touch below the dialog root closes the popup through
 * HistoryOutsideTouchListener.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.gallaria.NewHealth.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class HistoryTypePopup extends PopupWindow{
	
	/**
	 * Icons in layout order, entries 0 to 5, indexed by the slot picked from each map key.
	 */
	private ArrayList<ImageView> typeIcons = new ArrayList<ImageView>();
	private ArrayList items = new ArrayList();
	private Context context;
	View contentView;
	public HistoryTypePopup(Context context, View.OnClickListener clickListener, int paddingTop, Map map) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.activity_history_typedialog, null);
		assert contentView != null;
		
		RelativeLayout historyTypeItem0 = (RelativeLayout) contentView.findViewById(R.id.historyTypeItemlayout0);
		RelativeLayout historyTypeItem1 = (RelativeLayout) contentView.findViewById(R.id.historyTypeItemlayout1);
		RelativeLayout historyTypeItem2 = (RelativeLayout) contentView.findViewById(R.id.historyTypeItemlayout2);
		RelativeLayout historyTypeItem3 = (RelativeLayout) contentView.findViewById(R.id.historyTypeItemlayout3);
		RelativeLayout historyTypeItem4 = (RelativeLayout) contentView.findViewById(R.id.historyTypeItemlayout4);
		RelativeLayout historyTypeItem5 = (RelativeLayout) contentView.findViewById(R.id.historyTypeItemlayout5);
		// `getChildAt(1)` requires each entry's icon to be its second child; any other view type
		// there makes the cast throw.
		ImageView historyTypeItemImage0 = (ImageView) historyTypeItem0.getChildAt(1);
		ImageView historyTypeItemImage1 = (ImageView) historyTypeItem1.getChildAt(1);
		ImageView historyTypeItemImage2 = (ImageView) historyTypeItem2.getChildAt(1);
		ImageView historyTypeItemImage3 = (ImageView) historyTypeItem3.getChildAt(1);
		ImageView historyTypeItemImage4 = (ImageView) historyTypeItem4.getChildAt(1);
		ImageView historyTypeItemImage5 = (ImageView) historyTypeItem5.getChildAt(1);
		
		typeIcons.add(historyTypeItemImage0);
		typeIcons.add(historyTypeItemImage1);
		typeIcons.add(historyTypeItemImage2);
		typeIcons.add(historyTypeItemImage3);
		typeIcons.add(historyTypeItemImage4);
		typeIcons.add(historyTypeItemImage5);
		
		// The caller tells entries apart by the clicked view, since they all share one listener.
		historyTypeItem0.setOnClickListener(clickListener);
		historyTypeItem1.setOnClickListener(clickListener);
		historyTypeItem2.setOnClickListener(clickListener);
		historyTypeItem3.setOnClickListener(clickListener);
		historyTypeItem4.setOnClickListener(clickListener);
		historyTypeItem5.setOnClickListener(clickListener);
		
		// 设置显示与否
		if(map != null && !map.isEmpty()){
			// Declared outside the loop, so a key outside 0 to 4 reuses the previous entry's slot,
			// or slot 0 on the first entry.
			int position = 0;
			Iterator iterator = map.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry entry = (Map.Entry) iterator.next();
				// Keys must be Integer and values Boolean, or these casts throw
				// ClassCastException.
				int paramsKey = (Integer) entry.getKey();
				boolean paramsValue = (Boolean) entry.getValue();
				
				// 获取下标索引值
				switch(paramsKey){
				case 0: position = 4; break;
				case 1: position = 0; break;
				case 2: position = 1; break;
				case 3: position = 3; break;
				case 4: position = 2; break;
				default:break;
				}
				
				// 设置显示状态
				if(paramsValue){
					typeIcons.get(position).setVisibility(View.VISIBLE);
				}
				Log.e("tester", " paramsKey = "+paramsKey+" paramsValue = "+paramsValue);
			}
		}
		
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);      		
		setHeight(LayoutParams.FILL_PARENT);

		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
		setBackgroundDrawable(dw);	
		
		contentView.setOnTouchListener(new HistoryOutsideTouchListener(this));
	}
}
