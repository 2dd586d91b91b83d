package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a header in a HeaderGridView's first cell and makes it as wide as the grid's content, so
 * it spans the whole row.
 */
class FullWidthLayout extends FrameLayout {
	final HeaderGridView grid;

	FullWidthLayout(Context context, HeaderGridView grid) {
		super(context);
		this.grid = grid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
		if (width > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
