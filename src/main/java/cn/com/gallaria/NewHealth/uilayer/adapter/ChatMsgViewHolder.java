package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a chat row so recycled rows skip findViewById.
 */
class ChatMsgViewHolder {
	public TextView timeView;
	public ImageView faceView;
	public TextView contentView;
	public ImageView photoView;
}
