/*
 * Full-screen dimmed popup that lists the given disease items through a DiseaseAdapter. It closes
 * on its close button, on a row tap, or when a touch is released above the container with id
 * `parent`. After it closes, `getSelectedDisease` maps the adapter's recorded position back to an
 * item.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.DiseaseItem;

import java.util.List;

public class DiseasePopup extends PopupWindow{
	
	Context context;
	View contentView;
	/**
	 * Raw list expected to hold DiseaseItem objects; both the adapter and `getSelectedDisease`
	 * cast its entries.
	 */
	List items;
	
	private ListView listView;
	
	public DiseasePopup(Context context, List items, int paddingTop) {
		super(context);
		this.context = context;
		this.items = items;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_diaease_popwindow, null);
		contentView.findViewById(R.id.disease_close).setOnClickListener(new DismissClickListener(this));
		
		// Shifts the content down by the caller's offset in pixels.
		contentView.setPadding(0, paddingTop, 0, 0);
		listView = (ListView)contentView.findViewById(R.id.disease_list);
		listView.setAdapter(new DiseaseAdapter(this));
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);      		
		setHeight(LayoutParams.FILL_PARENT);

		setFocusable(true);
		setAnimationStyle(R.style.PopAnimBottom); 
		// ARGB colour with alpha 0x80 dims the screen behind the popup to about half.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
		setBackgroundDrawable(dw);	
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}
	
	public DiseaseItem getSelectedDisease(){
		DiseaseAdapter adapter = (DiseaseAdapter) listView.getAdapter();
		// Returns null when no row was tapped.
		if(adapter.getSelectedPosition() == -1){
			return null;
		}else {
			return (DiseaseItem) items.get(adapter.getSelectedPosition());
		}
	}
	
	public List getItems(){
		return items;
	}
}
