package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图片列表每一行Item的视图持有类
 * 
 */
class ImageItemHolder { 
	/** 项目标题**/
	public TextView title;
	/** 项目副标题**/
    public TextView subtitle;
	/** 项目图片**/
	public ImageView image; 
	/** 勾选标识**/
	public ImageView thumbnail; 
	/** 是否勾选**/
	public boolean checked = true;
}
