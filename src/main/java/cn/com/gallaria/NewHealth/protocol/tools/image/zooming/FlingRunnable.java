package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.widget.ImageView;

/**
 * Carries a fling on: scrolls the zoomed image within its bounds, one step per animation frame.
 * Positions are the scroll offset of the view over the image (minus the image's left/top edge).
 */
class FlingRunnable implements Runnable {
	final PhotoViewAttacher attacher;
	private final ScrollerProxy scroller;
	private int currentX, currentY;

	FlingRunnable(PhotoViewAttacher attacher, Context context) {
		this.attacher = attacher;
		scroller = ScrollerProxy.create(context);
	}

	void cancelFling() {
		scroller.forceFinished(true);
	}

	/**
	 * Starts the scroller; an image no larger than the view on an axis does not move on it.
	 */
	void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
		RectF rect = attacher.getDisplayRect();
		if (rect == null) {
			return;
		}
		int startX = Math.round(-rect.left);
		int minX, maxX, minY, maxY;
		if (viewWidth < rect.width()) {
			minX = 0;
			maxX = Math.round(rect.width() - viewWidth);
		} else {
			minX = maxX = startX;
		}
		int startY = Math.round(-rect.top);
		if (viewHeight < rect.height()) {
			minY = 0;
			maxY = Math.round(rect.height() - viewHeight);
		} else {
			minY = maxY = startY;
		}
		currentX = startX;
		currentY = startY;
		if (startX != maxX || startY != maxY) {
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
		}
	}

	@Override
	public void run() {
		ImageView imageView = attacher.getImageView();
		if (imageView == null || !scroller.computeScrollOffset()) {
			return;
		}
		int newX = scroller.getCurrX();
		int newY = scroller.getCurrY();
		attacher.translateBy(currentX - newX, currentY - newY);
		currentX = newX;
		currentY = newY;
		if (Build.VERSION.SDK_INT >= 16) {
			AnimationCompat.postOnAnimation(imageView, this);
		} else {
			imageView.postDelayed(this, 16);
		}
	}
}
