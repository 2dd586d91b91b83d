package cn.com.gallaria.NewHealth.uilayer.widget.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn by touch. The grid is a square centred in the
 * view, as large as the view's size less padding allows.
 */
public class LockPatternView extends View {

	/**
	 * One dot of the grid. Row and column run from 0 to 2; the index is row * 3 + column.
	 */
	public static final class Cell {
		public final int row;
		public final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getIndex() {
			return row * 3 + column;
		}

		@Override
		public boolean equals(Object o) {
			if(!(o instanceof Cell)) return false;
			Cell other = (Cell)o;
			return row==other.row && column==other.column;
		}

		@Override
		public int hashCode() {
			return getIndex();
		}

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	static final int COLOR_IDLE = 0xFFC8C8C8;
	static final int COLOR_CORRECT = 0xFF2A9BE8;
	static final int COLOR_WRONG = 0xFFE8453C;

	private final List<Cell> pattern = new ArrayList<Cell>();
	private DisplayMode displayMode = DisplayMode.Correct;
	private OnPatternListener listener;
	private boolean inputEnabled = true;
	private boolean inProgress = false;
	private float touchX, touchY;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/** Recolours the pattern now shown; it stays until cleared or a new touch starts. */
	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	/** Ignores touches from now on; the pattern shown stays. */
	public void disableInput() {
		inputEnabled = false;
		inProgress = false;
	}

	/** Removes the pattern without telling the listener. */
	public void clearPattern() {
		pattern.clear();
		inProgress = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	/** Cell indexes 0-8 as digits, e.g. "0124". */
	public static String patternToString(List pattern) {
		StringBuilder sb = new StringBuilder();
		if(pattern!=null) {
			for(Object o : pattern) {
				sb.append(((Cell)o).getIndex());
			}
		}
		return sb.toString();
	}

	/** The reverse of patternToString. Characters other than 0-8 are skipped; null gives an empty list. */
	public static List<Cell> stringToPattern(String s) {
		List<Cell> result = new ArrayList<Cell>();
		if(s!=null) {
			for(int i=0; i<s.length(); i++) {
				int index = s.charAt(i) - '0';
				if(index>=0 && index<9) {
					result.add(new Cell(index / 3, index % 3));
				}
			}
		}
		return result;
	}

	// Side of one grid cell in pixels
	private float cellSize() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.max(0, Math.min(w, h)) / 3f;
	}

	private float centerX(int column) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		return getPaddingLeft() + (w - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
	}

	private float centerY(int row) {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + (h - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
	}

	// The cell whose hit circle contains the point, or null
	private Cell cellAt(float x, float y) {
		float radius = cellSize() * 0.35f;
		for(int row=0; row<3; row++) {
			for(int column=0; column<3; column++) {
				float dx = x - centerX(column);
				float dy = y - centerY(row);
				if(dx*dx + dy*dy <= radius*radius) {
					return new Cell(row, column);
				}
			}
		}
		return null;
	}

	private void addCellAt(float x, float y) {
		Cell cell = cellAt(x, y);
		if(cell==null || pattern.contains(cell)) return;
		pattern.add(cell);
		if(listener!=null) {
			if(pattern.size()==1) listener.onPatternStart();
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!inputEnabled || !isEnabled()) return false;
		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if(!pattern.isEmpty()) {
					clearPattern();
					if(listener!=null) listener.onPatternCleared();
				}
				displayMode = DisplayMode.Correct;
				inProgress = true;
				addCellAt(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if(!inProgress) return false;
				// Fast moves are batched; the older points may cross cells too.
				for(int i=0; i<event.getHistorySize(); i++) {
					addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				addCellAt(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				if(!inProgress) return false;
				inProgress = false;
				if(!pattern.isEmpty() && listener!=null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				boolean hadCells = !pattern.isEmpty();
				clearPattern();
				if(hadCells && listener!=null) listener.onPatternCleared();
				break;
			default:
				return true;
		}
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		if(size<=0) return;
		int color = displayMode==DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		// Lines first, so the dots cover their ends
		if(!pattern.isEmpty()) {
			linePaint.setColor(color);
			linePaint.setStrokeWidth(size * 0.06f);
			for(int i=1; i<pattern.size(); i++) {
				Cell a = pattern.get(i-1), b = pattern.get(i);
				canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
			}
			if(inProgress) {
				Cell last = pattern.get(pattern.size()-1);
				canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
			}
		}
		for(int row=0; row<3; row++) {
			for(int column=0; column<3; column++) {
				float x = centerX(column), y = centerY(row);
				if(pattern.contains(new Cell(row, column))) {
					dotPaint.setColor(color);
					dotPaint.setStyle(Paint.Style.STROKE);
					dotPaint.setStrokeWidth(size * 0.03f);
					canvas.drawCircle(x, y, size * 0.3f, dotPaint);
					dotPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(x, y, size * 0.1f, dotPaint);
				} else {
					dotPaint.setColor(COLOR_IDLE);
					dotPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(x, y, size * 0.1f, dotPaint);
				}
			}
		}
	}

}
