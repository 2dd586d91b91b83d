package cn.com.gallaria.NewHealth.uilayer.widget.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery that turns each item about its vertical axis and pushes it back by its distance from
 * the centre, so the selected item faces the user and its neighbours lean away.
 */
public class Gallery_3D extends Gallery {
	/** Turn of an item one full item width from the centre, in degrees. */
	private static final float MAX_ROTATION = 40f;
	/** Depth added at the same distance, in pixels. */
	private static final float MAX_DEPTH = 120f;
	private final Camera camera = new Camera();

	public Gallery_3D(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public Gallery_3D(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public Gallery_3D(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	private int getCenterOfGallery() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		int childWidth = child.getWidth();
		if (childWidth == 0) {
			return false;
		}
		int childCenter = child.getLeft() + childWidth / 2;
		// -1 at one item width left of the centre, 1 at one width right; clamped beyond that.
		float offset = (float) (childCenter - getCenterOfGallery()) / childWidth;
		offset = Math.max(-1f, Math.min(1f, offset));

		camera.save();
		camera.translate(0f, 0f, Math.abs(offset) * MAX_DEPTH);
		camera.rotateY(-offset * MAX_ROTATION);
		Matrix matrix = t.getMatrix();
		camera.getMatrix(matrix);
		camera.restore();
		// Turn about the child's own centre.
		int halfWidth = childWidth / 2;
		int halfHeight = child.getHeight() / 2;
		matrix.preTranslate(-halfWidth, -halfHeight);
		matrix.postTranslate(halfWidth, halfHeight);
		return true;
	}
}
