package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.view.View;

/**
 * The listener interface for receiving tap events on the Photo.
 */
public interface PhotoTapListener {

	/**
	 * A callback to receive where the user taps on a photo.
	 *
	 * @param view
	 *            - ImageView the user tapped.
	 * @param x
	 *            - the X location of the tap.
	 * @param y
	 *            - the Y location of the tap.
	 */
	void onPhotoTap(View view, float x, float y);
}
