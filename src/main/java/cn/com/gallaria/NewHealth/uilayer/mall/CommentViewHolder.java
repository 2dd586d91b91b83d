/*
 * Caches the name, time, content and rating views of one comment row.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.widget.RatingBar;
import android.widget.TextView;

class CommentViewHolder {
	public TextView nameView;
	public TextView timeView;
	public TextView contentView;
	public RatingBar ratingBar;
}
