/*
 * Single-method callback that a caller invokes to ask for more content to load.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

public interface LoadMoreListener {
	
	/**
	 * 加载更多
	 */
	public void onLoadMore();
}
