package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *
 * @ClassName: ViewHolder2.java
 *
 * @Description: 优化 view holder 
 */
class ViewHolder2 {
	/**
	 * Keeps a row's child views, stored as its tag, so a recycled row skips findViewById.
	 */
	public TextView name;
	public TextView time;
	public ImageView icon;
	public LinearLayout layout;
}
