package cn.com.gallaria.NewHealth.uilayer.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapters.WheelViewAdapter;

/**
 * A vertical picker. It shows the adapter's item views in a column of rows (the adapter's visible
 * count, made odd) with the current item in the middle row; rows before the first or after the
 * last item stay empty. Dragging moves the items with the finger, one item per row height.
 */
public class WheelVerticalView extends LinearLayout {

	private WheelViewAdapter adapter;
	private int currentItem;
	private float lastY;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		this.currentItem = 0;
		removeAllViews();
		fillRows();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	/**
	 * Indexes outside the items are moved to the nearest item.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		fillRows();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int rowCount() {
		int rows = Math.max(1, adapter.getVisibleItemCount());
		return rows % 2 == 0 ? rows + 1 : rows;
	}

	private void fillRows() {
		if (adapter == null || adapter.getItemsCount() == 0) {
			removeAllViews();
			return;
		}
		int rows = rowCount();
		while (getChildCount() > rows) {
			removeViewAt(getChildCount() - 1);
		}
		for (int row = 0; row < rows; row++) {
			int index = currentItem - rows / 2 + row;
			boolean isItem = index >= 0 && index < adapter.getItemsCount();
			View old = row < getChildCount() ? getChildAt(row) : null;
			// An empty row holds the first item's view, hidden, so that it keeps a row's height.
			View view = adapter.getItem(isItem ? index : 0, old, this);
			view.setVisibility(isItem ? View.VISIBLE : View.INVISIBLE);
			view.setAlpha(row == rows / 2 ? 1f : 0.4f);
			if (view != old) {
				if (old != null) {
					removeViewAt(row);
				}
				addView(view, row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	private float rowHeight() {
		int height = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		return height > 0 ? height : 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag down brings the earlier items into the middle.
			int rows = (int) ((event.getY() - lastY) / rowHeight());
			if (rows != 0) {
				setCurrentItem(currentItem - rows);
				lastY += rows * rowHeight();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
