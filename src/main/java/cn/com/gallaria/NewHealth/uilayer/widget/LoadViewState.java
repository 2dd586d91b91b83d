package cn.com.gallaria.NewHealth.uilayer.widget;

/**
 * @hide
 */
enum LoadViewState {

	/**
	 * Three footer states for loading more; LV_OVER is the final one.
	 */
	LV_NORMAL,   // 正常
	LV_LOADING,  // 加载中
	LV_OVER     // 加载到最后
}
