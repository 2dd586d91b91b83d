package cn.com.gallaria.NewHealth.uilayer.widget;

/**
 * @hide
 */
enum RefreshState {
	
	LV_NORMAL,            // 正常
	LV_PULL_REFRESH,      // 下拉刷新
	LV_RELEASE_REFRESH,   // 释放刷新
	/**
	 * Separate type from LoadViewState, even though LV_NORMAL and LV_LOADING share names.
	 */
	LV_LOADING,           // 刷新中
}
