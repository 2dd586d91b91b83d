package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step of the owner's ScaleGestureDetector on to the owner's gesture listener.
 */
class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleAwareTouchDetector owner;

	ScaleGestureListener(ScaleAwareTouchDetector owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		// A zero span at the start of a gesture can give NaN or infinity; such a step is skipped.
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
			return false;
		}
		owner.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
