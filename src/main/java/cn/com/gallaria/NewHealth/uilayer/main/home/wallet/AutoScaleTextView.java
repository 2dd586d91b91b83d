/*
 * Shrinks a TextView's font until its text fits on one line within the view's width minus padding.
 * The size never goes below a minimum or above the size the view started with, and it is
 * recomputed whenever the text or the width changes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

/**
 * 文字大小能够自动调整以适应显示面积的 {@link TextView}。
 */
public class AutoScaleTextView extends TextView {

	private Paint paint = new Paint();
	private float minTextSize = 10.0F;
	private float maxTextSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.autoScaleTextViewStyle);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.AutoScaleTextView, defStyle, 0);
		// Index 0 is the first attribute of the AutoScaleTextView styleable; if it is unset, the
		// default of 10 is kept.
		minTextSize = array.getDimension(0, minTextSize);
		array.recycle();
		// The size from XML or the style becomes the upper bound of the search.
		maxTextSize = getTextSize();
	}

	/**
	 * 重新对文字大小进行调整以适应控件的大小
	 * 
	 * @param text
	 *            要显示的文字
	 * @param textWidth
	 *            文字显示区域的宽度
	 */
	private void fitText(String text, int textWidth) {
		// A zero width, as before layout, or empty text leaves the size unchanged.
		if (textWidth > 0 && text != null && text.length() != 0) {
			int availableWidth = textWidth - this.getPaddingLeft()
					- this.getPaddingRight();
			float low = minTextSize;
			float high = maxTextSize;

			paint.set(this.getPaint());
			// 二分查找能放下文字的最大字号
			while (high - low > 0.5f) {
				float textSize = (high + low) / 2;
				paint.setTextSize(textSize);
				if (paint.measureText(text) >= availableWidth) {
					high = textSize;
				} else {
					low = textSize;
				}
			}

			setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitText(getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		fitText(text.toString(), getWidth());
	}

	/**
	 * 设置最小的文字大小
	 * 
	 * @param minTextSize
	 */
	public void setMinTextSize(float minTextSize) {
		// Takes effect at the next refit, which happens when the text or the width changes.
		this.minTextSize = minTextSize;
	}
}
