/*
 * Opens a full-screen zoom view of a tapped image. The image address travels on the tapped view
 * under the tag_key_imgurl key, and a null or empty address makes the tap do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.ImageZoomingActivity;

/**
 * 点击图片时打开大图查看页面
 * 
 */
class ImageZoomClickListener implements View.OnClickListener {
	final ChatMsgAdapter adapter;
	ImageZoomClickListener(ChatMsgAdapter chatmsgadapter) {
		adapter = chatmsgadapter;
	}

	@Override
	public void onClick(View view) {
		String url = (String)view.getTag(R.id.tag_key_imgurl);
		if(url == null || "".equals(url))
			return;
		else{
			Intent intent = new Intent(adapter.context, ImageZoomingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("imageUrl", url);
			intent.putExtras(bundle);
			// Starting the activity works with any Context, but the next line casts the context to
			// Activity for the zoom animation, so it must be one.
			adapter.context.startActivity(intent);
			((Activity)adapter.context).overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
	}
}
