/*
 * Receives image loader callbacks for assessment icons. When a load completes, it sets the decoded
 * bitmap on the target view, while start, failure and cancellation do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 *
 * @ClassName: ImageLoadListener.java
 *
 * @Description: 加载图片监听
 */
class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final AssessmentAdapter adapter;

	ImageLoadListener(AssessmentAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The cast relies on the loader having been given an ImageView, as AssessmentAdapter does.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		((ImageView) view).setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}
}
