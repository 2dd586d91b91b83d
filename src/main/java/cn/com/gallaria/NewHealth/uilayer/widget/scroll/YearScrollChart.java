package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * A ruler of years, one tick per step from the minimum value. The selected index sits under the
 * centre line and cannot go past the end index (the current year); the years from the range start
 * to the range end are drawn as a band under the ticks.
 */
public class YearScrollChart extends RulerScrollChart {

	private int endIndex;
	private int selectedIndex;
	private int rangeStart;
	private int rangeEnd;
	private int rangeColor = Color.argb(60, 249, 147, 36);

	public YearScrollChart(View view, Context context) {
		super(view, context);
	}

	/** Years per tick. */
	public float getStep() {
		return getScale();
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void setScrollListener(ScrollListener listener) {
		setListener(listener);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects the index now; the ruler moves to it on its next draw, once the view has a size.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = Math.min(index, endIndex);
		setPendingPosition(selectedIndex);
	}

	/** Marks the indexes from start to end (both included) as the band. */
	public void setRange(int start, int end) {
		rangeStart = start;
		rangeEnd = end;
		if (hostView != null) {
			hostView.invalidate();
		}
	}

	@Override
	public void scrollTo(int position) {
		selectedIndex = Math.min(position, endIndex);
		super.scrollTo(selectedIndex);
	}

	@Override
	public void onScrollEnd(float where) {
		// scrollTo reports the stop to the listener once.
		scrollTo(positionToValue(where));
	}

	@Override
	public void draw(Canvas canvas, int width, int height) {
		if (rangeEnd > rangeStart) {
			int left = tickSpacing * rangeStart + (int) offsetX + hostView.getPaddingLeft();
			int right = tickSpacing * rangeEnd + (int) offsetX + hostView.getPaddingLeft();
			int color = paint.getColor();
			paint.setColor(rangeColor);
			canvas.drawRect(Math.max(left, hostView.getPaddingLeft()), height - hostView.getPaddingBottom()
					- majorTickLength, Math.min(right, width - hostView.getPaddingRight()),
					height - hostView.getPaddingBottom(), paint);
			paint.setColor(color);
		}
		super.draw(canvas, width, height);
	}
}
