package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.view.View;

/**
 * The listener interface for receiving tap events on the ImageView.
 */
public interface ViewTapListener {

	/**
	 * A callback to receive where the user taps on a ImageView.
	 *
	 * @param view
	 *            - View the user tapped.
	 * @param x
	 *            - the X Location of the tap.
	 * @param y
	 *            - the Y Location of the tap.
	 */
	void onViewTap(View view, float x, float y);
}
