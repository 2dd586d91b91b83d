/*
 * Callbacks for drag deltas, scale factors with their focus point, and fling start positions and
 * velocities.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

public interface OnGestureListener {


	void onDrag(float dx, float dy);

	void onScale(float scaleFactor, float focusX, float focusY);

	void onFling(float startX, float startY, float velocityX, float velocityY);
	
}
