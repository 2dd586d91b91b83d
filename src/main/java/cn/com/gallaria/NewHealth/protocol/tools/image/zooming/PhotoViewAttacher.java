package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.lang.ref.WeakReference;

/**
 * Zooms and pans the drawable of an ImageView through its image matrix: pinch to zoom, drag to
 * pan, fling, double tap to step the zoom, single tap to the ViewTapListener.
 * <p>
 * The shown matrix is the base matrix (the drawable fitted to the view by the scale type) followed
 * by the user's zoom and pan (suppMatrix), both in view coordinates.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 1.75f;
	static final float MAX_SCALE = 3.0f;

	/** Which edges of the zoomed image are on the view's edges; a pager may take over there. */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private WeakReference<ImageView> imageViewRef;
	private ViewTreeObserver viewTreeObserver;
	private GestureDetector tapDetector;
	private TouchGestureDetector dragDetector;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private boolean zoomEnabled;
	private boolean allowParentInterceptOnEdge = true;
	private int scrollEdge = EDGE_BOTH;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private int viewTop, viewRight, viewBottom, viewLeft;
	private FlingRunnable currentFling;
	ViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		imageViewRef = new WeakReference<ImageView>(imageView);
		imageView.setOnTouchListener(this);
		viewTreeObserver = imageView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(this);
		// A PhotoView sets MATRIX itself; its own setScaleType comes back here.
		if (!(imageView instanceof PhotoView)) {
			imageView.setScaleType(ScaleType.MATRIX);
		}
		if (!imageView.isInEditMode()) {
			dragDetector = TouchGestureDetector.create(imageView.getContext(), this);
			tapDetector = new GestureDetector(imageView.getContext(), new PhotoTapGestureListener(this));
		}
		setZoomable(true);
	}

	/**
	 * The ImageView, or null after cleanup.
	 */
	public final ImageView getImageView() {
		return imageViewRef == null ? null : imageViewRef.get();
	}

	/**
	 * Detaches from the ImageView; the attacher does nothing afterwards.
	 */
	@SuppressWarnings("deprecation")
	public final void cleanup() {
		ImageView imageView = getImageView();
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			ViewTreeObserver observer = imageView.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				observer.removeGlobalOnLayoutListener(this);
			}
		}
		if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
			viewTreeObserver.removeGlobalOnLayoutListener(this);
		}
		cancelFling();
		viewTreeObserver = null;
		viewTapListener = null;
		imageViewRef = null;
	}

	public final boolean isZoomable() {
		return zoomEnabled;
	}

	public final void setZoomable(boolean zoomable) {
		zoomEnabled = zoomable;
		update();
	}

	public final ScaleType getScaleType() {
		return scaleType;
	}

	/**
	 * How the unzoomed drawable fits the view. MATRIX is not a choice here and is ignored.
	 */
	public final void setScaleType(ScaleType type) {
		if (type != null && type != ScaleType.MATRIX && type != scaleType) {
			scaleType = type;
			update();
		}
	}

	public final void setAllowParentInterceptOnEdge(boolean allow) {
		allowParentInterceptOnEdge = allow;
	}

	public final void setOnViewTapListener(ViewTapListener listener) {
		viewTapListener = listener;
	}

	/**
	 * Fits the current drawable anew and drops the user's zoom; called when the drawable changes.
	 */
	public final void update() {
		ImageView imageView = getImageView();
		if (imageView != null) {
			updateBaseMatrix(imageView.getDrawable());
		}
	}

	/**
	 * The current zoom, 1 being the fitted size.
	 */
	public final float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * The drawable's bounds on the view as shown now, or null without a drawable.
	 */
	public final RectF getDisplayRect() {
		checkMatrixBounds();
		return getDisplayRect(getDrawMatrix());
	}

	// ---- gestures ----

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		ImageView imageView = getImageView();
		if (imageView == null || imageView.getDrawable() == null) {
			return false;
		}
		boolean handled = false;
		if (zoomEnabled) {
			ViewParent parent = v.getParent();
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Keeps the parent from taking the gesture until onDrag finds an edge.
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				cancelFling();
			}
			if (dragDetector != null && dragDetector.onTouchEvent(ev)) {
				handled = true;
			}
		}
		if (tapDetector != null && tapDetector.onTouchEvent(ev)) {
			handled = true;
		}
		return handled;
	}

	@Override
	public final void onDrag(float dx, float dy) {
		ImageView imageView = getImageView();
		if (imageView == null || dragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();

		ViewParent parent = imageView.getParent();
		if (parent == null) {
			return;
		}
		// Dragging further past an edge that is already reached hands the gesture to the parent.
		if (allowParentInterceptOnEdge && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
				|| (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		} else {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public final void onFling(float startX, float startY, float velocityX, float velocityY) {
		ImageView imageView = getImageView();
		if (imageView == null) {
			return;
		}
		cancelFling();
		currentFling = new FlingRunnable(this, imageView.getContext());
		currentFling.fling(getImageViewWidth(imageView), getImageViewHeight(imageView), (int) velocityX,
				(int) velocityY);
		imageView.post(currentFling);
	}

	@Override
	public final void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		if (target != scale) {
			suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	/**
	 * Double tap: fitted → middle → largest → fitted, about the tapped point.
	 */
	final void zoomStep(float x, float y) {
		float scale = getScale();
		float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
		suppMatrix.postScale(target / scale, target / scale, x, y);
		checkAndDisplayMatrix();
	}

	/**
	 * Moves the image by a fling step.
	 */
	final void translateBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
	}

	@Override
	public final void onGlobalLayout() {
		ImageView imageView = getImageView();
		if (imageView == null) {
			return;
		}
		int top = imageView.getTop(), right = imageView.getRight();
		int bottom = imageView.getBottom(), left = imageView.getLeft();
		// Fits again only when the view's bounds changed.
		if (top != viewTop || bottom != viewBottom || left != viewLeft || right != viewRight) {
			updateBaseMatrix(imageView.getDrawable());
			viewTop = top;
			viewRight = right;
			viewBottom = bottom;
			viewLeft = left;
		}
	}

	// ---- matrix ----

	private void cancelFling() {
		if (currentFling != null) {
			currentFling.cancelFling();
			currentFling = null;
		}
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect(Matrix matrix) {
		ImageView imageView = getImageView();
		Drawable d = imageView == null ? null : imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		ImageView imageView = getImageView();
		if (imageView != null) {
			imageView.setImageMatrix(getDrawMatrix());
		}
	}

	/**
	 * Keeps the image on the view: a side smaller than the view is placed by the scale type, a
	 * larger one may not leave a gap at its edges. Records which horizontal edges are reached.
	 */
	private void checkMatrixBounds() {
		ImageView imageView = getImageView();
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return;
		}
		float deltaX = 0, deltaY = 0;
		int viewHeight = getImageViewHeight(imageView);
		if (rect.height() <= viewHeight) {
			if (scaleType == ScaleType.FIT_START) {
				deltaY = -rect.top;
			} else if (scaleType == ScaleType.FIT_END) {
				deltaY = viewHeight - rect.height() - rect.top;
			} else {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			}
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		int viewWidth = getImageViewWidth(imageView);
		if (rect.width() <= viewWidth) {
			if (scaleType == ScaleType.FIT_START) {
				deltaX = -rect.left;
			} else if (scaleType == ScaleType.FIT_END) {
				deltaX = viewWidth - rect.width() - rect.left;
			} else {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			}
			scrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			deltaX = -rect.left;
			scrollEdge = EDGE_LEFT;
		} else if (rect.right <= viewWidth) {
			deltaX = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Fits the drawable to the view as the scale type says and drops the user's zoom and pan.
	 */
	private void updateBaseMatrix(Drawable d) {
		ImageView imageView = getImageView();
		if (imageView == null || d == null) {
			return;
		}
		float viewWidth = getImageViewWidth(imageView);
		float viewHeight = getImageViewHeight(imageView);
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		baseMatrix.reset();
		if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
			float widthScale = viewWidth / drawableWidth;
			float heightScale = viewHeight / drawableHeight;
			float scale;
			switch (scaleType) {
			case CENTER:
				baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
				break;
			case CENTER_CROP:
				scale = Math.max(widthScale, heightScale);
				baseMatrix.postScale(scale, scale);
				baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
						(viewHeight - drawableHeight * scale) / 2f);
				break;
			case CENTER_INSIDE:
				scale = Math.min(1.0f, Math.min(widthScale, heightScale));
				baseMatrix.postScale(scale, scale);
				baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
						(viewHeight - drawableHeight * scale) / 2f);
				break;
			default:
				baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
						new RectF(0, 0, viewWidth, viewHeight), scaleToFit(scaleType));
				break;
			}
		}
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	private static Matrix.ScaleToFit scaleToFit(ScaleType type) {
		switch (type) {
		case FIT_START:
			return Matrix.ScaleToFit.START;
		case FIT_END:
			return Matrix.ScaleToFit.END;
		case FIT_XY:
			return Matrix.ScaleToFit.FILL;
		default:
			return Matrix.ScaleToFit.CENTER;
		}
	}

	private static int getImageViewWidth(ImageView imageView) {
		return imageView == null ? 0 : imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private static int getImageViewHeight(ImageView imageView) {
		return imageView == null ? 0 : imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}
}
