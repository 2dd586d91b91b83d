package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.graphics.RectF;

/**
 * The listener interface for matrix changes.
 */
public interface MatrixChangedListener {

	/**
	 * Callback for when the Matrix displaying the Drawable has changed.
	 *
	 * @param rect
	 *            - Rectangle displaying the Drawable's new bounds.
	 */
	void onMatrixChanged(RectF rect);
}
