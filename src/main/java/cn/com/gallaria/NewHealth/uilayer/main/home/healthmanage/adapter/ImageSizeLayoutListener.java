/*
 * Resizes a grid cell's icon once the cell has been laid out. The icon becomes a square 55% of the
 * cell width, centered horizontally with a 5 dp top margin.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;

class ImageSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final StatusGridAdapter adapter;
	final View view;
	final ImageView image;

	ImageSizeLayoutListener(StatusGridAdapter adapter, View view, ImageView image) {
		this.adapter = adapter;
		this.view = view;
		this.image = image;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Removed first so the resize runs only on the first layout pass, e.g. a 200 px wide cell
		// gives a 110 px square icon.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int imgWidth = (int) (view.getWidth() * 0.55f);
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
				imgWidth, imgWidth);
		// -1 is RelativeLayout.TRUE, which turns the centering rule on.
		para.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		para.topMargin = DensityUtils.dpToPx(adapter.activity, 5);
		image.setLayoutParams(para);
	}
}
