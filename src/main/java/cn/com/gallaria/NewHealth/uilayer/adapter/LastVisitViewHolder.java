package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.widget.TextView;

/**
 * 
 * 页面元素vh定义 
 *
 */
class LastVisitViewHolder {
	/**  就诊号**/
	public TextView number;
	/**  就诊情形**/
	public TextView condition;
	/**  就诊时间**/
	public TextView time;
	/**  就诊医院**/
	public TextView hospital;
}
