/*
 * Opens ServiceDetailActivity for a clicked service row. It passes the row view's tag as serviceId
 * and the personalGoodsId fixed at construction as extras.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

/**
 * 服务项点击监听,打开服务详情页面
 */
class ServiceItemClickListener implements View.OnClickListener{
	final AppointDetailActivity appointActivity;
	final String personalGoodsId;
	ServiceItemClickListener(AppointDetailActivity activity, String personalGoodsId){
		appointActivity = activity;
		this.personalGoodsId = personalGoodsId;
	}
	
	/**
	 * 服务项的点击监听
	 */
	@Override
	public void onClick(View view) {
		// The tag must be a String; a tag of another type throws ClassCastException, and a null
		// tag passes a null serviceId.
		String serviceId = (String)view.getTag();
		Intent intent = new Intent(appointActivity, ServiceDetailActivity.class);
		Bundle data = new Bundle();
		data.putString("serviceId", serviceId);
		data.putString("personalGoodsId", personalGoodsId);
		intent.putExtras(data);
		appointActivity.startActivity(intent);
		// The transition is applied right after startActivity so that it belongs to the opening of
		// the detail screen.
		appointActivity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}
}
