/*
 * Supplies an effectively endless Gallery of appointment-type cells that repeat three fixed labels
 * in turn. Each getView call builds a new padded LinearLayout holding one styled TextView, with
 * the label and the frame id chosen from position modulo 3; no views are recycled.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.uilayer.widget.gallery.Gallery_3D;

/**
 * 类型选择适配器
 * 
 */
public class AppointTypeGalleryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Static, so every instance shares it: constructing a second adapter changes the width that
	 * getView uses in the first.
	 */
	private static int itemWidth;
	private static int itemHeight;
	/**
	 * One params object is reused for every TextView that getView creates, and its width and
	 * height are reset from resources on each call.
	 */
	Gallery.LayoutParams wrapParams;
	Gallery.LayoutParams fillParams;

	public AppointTypeGalleryAdapter(Context context,int itemWidth,int itemHeight,Gallery_3D g) {
		this.context = context;
		AppointTypeGalleryAdapter.itemWidth = itemWidth;
		AppointTypeGalleryAdapter.itemHeight = itemHeight;
		wrapParams = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
		fillParams = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
		fillParams.width=itemWidth/3;
	}
	

	@Override
	public int getCount() {
		// Reports Integer.MAX_VALUE items so the Gallery can keep scrolling; getView maps any
		// position onto the three labels.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout frame=new LinearLayout(context);
		frame.setPadding(20, 20, 20, 20);
		frame.setGravity(Gravity.CENTER);
		Gallery.LayoutParams frameParams=new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
		// Each frame is a third of itemWidth wide, e.g. an itemWidth of 600 gives 200 px.
		frameParams.width=itemWidth/3;
		frame.setLayoutParams(frameParams);
		TextView tv=new TextView(context);
		tv.setGravity(Gravity.CENTER);
		
		// Cycles the labels: position 7 gives 7 % 3 = 1, so the second label and frame id 4; the
		// frame ids are 0, 4 and 2, not the remainders themselves.
		switch(position%3) {
		case 0:
			tv.setText("初诊");
			frame.setId(0);
			break;
		case 1:
			tv.setText("复诊");
			frame.setId(4);
			break;
		case 2:
			tv.setText("转诊");
			frame.setId(2);
			break;
		}
		
		// The resource values are in dp and are converted to pixels for the current screen
		// density.
		wrapParams.width = DensityUtils.dpToPx(context, context.getResources().getInteger(R.integer.appoint_type_small_width));
		wrapParams.height = DensityUtils.dpToPx(context, context.getResources().getInteger(R.integer.appoint_type_small_height));
		
		tv.setBackgroundResource(R.drawable.appoint_typeitem_selected);
		tv.setTextSize(18);
		tv.setLayoutParams(wrapParams);
		frame.addView(tv);
		return frame;
	}
}
