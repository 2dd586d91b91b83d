/*
 * FrameLayout whose content area keeps a fixed width-to-height ratio. When the parent fixes only
 * one dimension, the other is computed from it and also fixed before FrameLayout measures its
 * children.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RatioFramLayout extends FrameLayout {
	/**
	 * Width divided by height. A value of 0 turns the ratio off.
	 */
	private float ratio = 1.0f;// 宽缩放比例默认为1

	public RatioFramLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatioFramLayout(Context context) {
		super(context);
	}

	public RatioFramLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);

		// 原始的宽度和高度
		int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
				- this.getPaddingLeft() - this.getPaddingRight();
		int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
				- this.getPaddingTop() - this.getPaddingBottom();

		// Padding is removed before the ratio is applied and added back afterwards. Example: an
		// exact width of 320, 10 px padding on each side and ratio 1.5 give a content width of 300
		// and a height of 200 plus the vertical padding. If both dimensions or neither are exact,
		// the specs pass through unchanged.
		if (widthSpecMode == View.MeasureSpec.EXACTLY
				&& heightSpecMode != View.MeasureSpec.EXACTLY && ratio != 0) {
			// 按比例计算控件的高度
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec( (int) ( widthSpecSize / ratio + 0.5f ) + getPaddingTop() + getPaddingBottom(), View.MeasureSpec.EXACTLY);
			
		} else if (widthSpecMode != View.MeasureSpec.EXACTLY
				&& heightSpecMode == View.MeasureSpec.EXACTLY && ratio != 0) {
			// 按比例计算控件的宽度
			int w  = (int) (heightSpecSize * ratio + 0.5f) + this.getPaddingLeft() + this.getPaddingRight();
			// Example: a content height of 200 with ratio 1.5 gives a width of 300 plus the
			// horizontal padding. Adding 0.5 makes the cast round to the nearest pixel.
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (w),View.MeasureSpec.EXACTLY);
			
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

}
