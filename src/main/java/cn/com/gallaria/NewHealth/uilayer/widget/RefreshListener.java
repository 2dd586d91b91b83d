/*
 * Single-method callback that a caller invokes to request a refresh.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

public interface RefreshListener {
	
	/**
	 * 刷新
	 */
	void onRefresh();
}
