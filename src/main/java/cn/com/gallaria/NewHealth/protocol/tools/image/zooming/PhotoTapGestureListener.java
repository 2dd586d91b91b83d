package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Taps on a zoomable image: a single tap goes to the attacher's ViewTapListener, a double tap
 * steps the zoom.
 */
class PhotoTapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PhotoViewAttacher attacher;

	PhotoTapGestureListener(PhotoViewAttacher attacher) {
		this.attacher = attacher;
	}

	/**
	 * Claims the gesture, so the view goes on getting its events.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		ImageView imageView = attacher.getImageView();
		if (imageView != null && attacher.viewTapListener != null) {
			attacher.viewTapListener.onViewTap(imageView, e.getX(), e.getY());
			return true;
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (!attacher.isZoomable()) {
			return false;
		}
		attacher.zoomStep(e.getX(), e.getY());
		return true;
	}
}
