package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.b;

/**
 *
 * @ClassName: ImageLoadListener.java
 *
 * @Description: 加载图片监听
 */
class ImageLoadListener implements com.c.a.b.a.e {
	final AssessmentAdapter adapter;

	ImageLoadListener(AssessmentAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Shows the received Bitmap in the given view, which must be an ImageView or the cast fails.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		((ImageView) view).setImageBitmap(loadedImage);
	}

	@Override
	public void a(String arg0, View arg1) {

	}

	@Override
	public void a(String arg0, View arg1, b arg2) {

	}

	@Override
	public void b(String arg0, View arg1) {

	}
}
