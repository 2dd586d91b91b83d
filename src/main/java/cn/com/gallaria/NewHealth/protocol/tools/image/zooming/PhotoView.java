package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed and panned; the work is done by its PhotoViewAttacher.
 * The view itself always draws through its image matrix; getScaleType and setScaleType speak of
 * how the unzoomed picture fits.
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;
	/** A scale type set (e.g. from XML) before the attacher existed. */
	private ScaleType pendingScaleType;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		attacher = new PhotoViewAttacher(this);
		if (pendingScaleType != null) {
			attacher.setScaleType(pendingScaleType);
			pendingScaleType = null;
		}
	}

	public PhotoViewAttacher getAttacher() {
		return attacher;
	}

	public void setZoomable(boolean zoomable) {
		attacher.setZoomable(zoomable);
	}

	/**
	 * Lets a parent (a ViewPager) take the swipe once the zoomed picture reaches its edge.
	 */
	public void setAllowParentInterceptOnEdge(boolean allow) {
		attacher.setAllowParentInterceptOnEdge(allow);
	}

	public void setOnViewTapListener(ViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public ScaleType getScaleType() {
		return attacher != null ? attacher.getScaleType() : super.getScaleType();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (attacher != null) {
			attacher.setScaleType(scaleType);
		} else {
			pendingScaleType = scaleType;
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}
}
