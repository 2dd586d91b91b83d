/*
 * Caches the name, specification, price, status, safety analysis label and icon views of one
 * search result row.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 搜索列表
 * 
 * 
 */
class SearchViewHolder {
	public TextView nameView;
	public TextView specificView;
	public TextView priceView;
	public TextView statusView;
	public TextView safeAnalysisView;
	public ImageView imageView;
}
