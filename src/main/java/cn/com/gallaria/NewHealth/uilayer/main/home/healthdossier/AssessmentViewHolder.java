/*
 * Holds the child views of one assessment grid row, so a recycled row can be rebound without
 * looking them up again.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *
 * @ClassName: AssessmentViewHolder.java
 *
 * @Description: 优化 view holder 
 */
class AssessmentViewHolder {
	public TextView name;
	public TextView time;
	public ImageView icon;
	public LinearLayout layout;
}
