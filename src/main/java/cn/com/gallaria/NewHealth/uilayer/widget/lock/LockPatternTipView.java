/*
 * Draws a pattern as a miniature grid. showPattern and reset replace the stored cells and mode,
 * then request a redraw. onDraw paints nine circles: filled in the mode's colour for cells in the
 * list, outlined in the idle colour otherwise. Cells are matched by row and column, so the order
 * of the pattern is not shown.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small 3x3 preview of a pattern: the pattern's cells are filled, the others are outlined.
 */
public class LockPatternTipView extends View {

	/**
	 * Holds plain Objects so any list can be copied in; only entries equal to a
	 * LockPatternView.Cell ever match in onDraw.
	 */
	private final List<Object> pattern = new ArrayList<Object>();
	private TipDisplayMode displayMode = TipDisplayMode.Correct;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternTipView(Context context) {
		this(context, null);
	}

	public LockPatternTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows no pattern. */
	public void reset() {
		pattern.clear();
		displayMode = TipDisplayMode.Correct;
		invalidate();
	}

	/** Shows a copy of the given list of LockPatternView.Cell items; null shows none. */
	public void showPattern(TipDisplayMode mode, List cells) {
		pattern.clear();
		if(cells!=null) {
			for(Object cell : cells) pattern.add(cell);
		}
		displayMode = mode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The grid is a square of three cells across the smaller inner side; for example, an inner
		// size of 90x120 gives 30-pixel cells, and an inner size of zero or less draws nothing.
		float size = Math.max(0, Math.min(w, h)) / 3f;
		if(size<=0) return;
		// The leftover space on the longer side is split evenly to centre the square.
		float left = getPaddingLeft() + (w - size * 3) / 2;
		float top = getPaddingTop() + (h - size * 3) / 2;
		float radius = size * 0.3f;
		int color = displayMode==TipDisplayMode.Wrong ? LockPatternView.COLOR_WRONG : LockPatternView.COLOR_CORRECT;
		paint.setStrokeWidth(Math.max(1f, size * 0.08f));
		for(int row=0; row<3; row++) {
			for(int column=0; column<3; column++) {
				boolean selected = pattern.contains(new LockPatternView.Cell(row, column));
				paint.setColor(selected ? color : LockPatternView.COLOR_IDLE);
				paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(left + size * (column + 0.5f), top + size * (row + 0.5f), radius, paint);
			}
		}
	}

}
