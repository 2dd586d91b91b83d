package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.CircleImage;

/**
 * 页面元素vh定义 
 */
class ViceCardViewHolder {
	/**  用户名**/
	public TextView userName;
	/**  身份证号码**/
	public TextView idNumber;
	/**  真实姓名**/
	public TextView realName;
	/**  绑定时间**/
	public TextView bindTime;
	/**  头像**/
	public CircleImage avatar;
}
