/*
 * Builds one child view per adapter item and lays the children side by side, shifted left by a
 * scroll offset. setAdapter and the data observer both call fillItems, which drops every child and
 * asks the adapter for new ones. onMeasure adds up the children's natural widths and takes the
 * tallest height. onLayout places the children from the left padding minus offsetX. A horizontal
 * drag changes offsetX within the part of the row that overflows, then requests a new layout.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right: every item view of the adapter sits in one row, at its own width
 * and the list's height, and a horizontal drag scrolls the row when it is wider than the list.
 * Meant for short lists such as a week's table.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Registered on the current adapter so that data changes rebuild the children; setAdapter
	 * moves it from the old adapter to the new one.
	 */
	private final DataSetObserver observer = new TableDataObserver(this);
	/**
	 * Pixels the row is scrolled left; onTouchEvent keeps it between 0 and the overflow, and
	 * setAdapter resets it to 0.
	 */
	private int offsetX;
	/**
	 * X of the previous touch event, so each move scrolls by the distance travelled since the last
	 * event.
	 */
	private float lastX;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offsetX = 0;
		fillItems();
	}

	/** Rebuilds the item views from the adapter. */
	final void fillItems() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// A null convertView means every rebuild makes new views and reuses none.
				View child = adapter.getView(i, null, this);
				// Each child is added without its own layout request; the single requestLayout
				// after the loop covers the whole rebuild.
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
				LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each child take its natural width, while its height
			// follows the list's height spec less padding.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft() - offsetX;
		int childTop = getPaddingTop();
		// Every child is stretched to the list's inner height, whatever height it measured.
		int childHeight = bottom - top - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + childHeight);
			x += child.getMeasuredWidth();
		}
	}

	private int contentWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// room is how far the content overflows the inner width, or 0 when it fits; for
			// example, children 500 wide in an inner width of 300 give a room of 200.
			int room = Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
			// A finger moving left by 80 raises offsetX from 50 to 130, and the result is clamped
			// to 0..room.
			offsetX = Math.max(0, Math.min(room, offsetX - (int) (event.getX() - lastX)));
			lastX = event.getX();
			requestLayout();
			break;
		default:
			break;
		}
		// Consuming every event, including the down, keeps the following moves coming here.
		return true;
	}
}
