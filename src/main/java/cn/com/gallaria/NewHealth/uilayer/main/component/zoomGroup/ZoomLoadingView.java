/*
 * The loading container for one MedicaFragment page. It keeps a reference to that page and leaves
 * the onViewsReady hook empty.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.content.Context;

import cn.com.gallaria.NewHealth.uilayer.widget.LoadingFragment;

class ZoomLoadingView extends LoadingFragment{

	final MedicaFragment fragment;
	
	ZoomLoadingView(MedicaFragment fragment,Context context){
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void onViewsReady() {}

}
