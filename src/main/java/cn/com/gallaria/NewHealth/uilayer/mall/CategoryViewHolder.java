/*
 * Caches the name, summary and icon views of a category row between recycled uses.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 一级分类
 * 
 * 
 */
class CategoryViewHolder {
	public TextView nameView;
	public TextView summaryView;
	public ImageView imageView;
}
