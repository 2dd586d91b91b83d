package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.List;

/**
 * Puts a HeaderGridView's headers in front of its items: each header fills the first cell of a
 * row, drawn at the grid's full width, and the other cells of that row stay empty.
 */
class HeaderGridAdapter extends BaseAdapter {
	final HeaderGridView grid;
	final List<View> headers;
	final ListAdapter adapter;

	HeaderGridAdapter(HeaderGridView grid, List<View> headers, ListAdapter adapter) {
		this.grid = grid;
		this.headers = headers;
		this.adapter = adapter;
	}

	private int headerCells() {
		return headers.size() * grid.columns();
	}

	@Override
	public int getCount() {
		return headerCells() + (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public Object getItem(int position) {
		return position < headerCells() ? null : adapter.getItem(position - headerCells());
	}

	@Override
	public long getItemId(int position) {
		return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
	}

	@Override
	public boolean isEnabled(int position) {
		return position >= headerCells() && adapter.isEnabled(position - headerCells());
	}

	@Override
	public int getViewTypeCount() {
		return adapter == null ? 1 : adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		// Header cells are never recycled into item cells.
		return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
				: adapter.getItemViewType(position - headerCells());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= headerCells()) {
			return adapter.getView(position - headerCells(), convertView, parent);
		}
		View header = headers.get(position / grid.columns());
		if (position % grid.columns() != 0) {
			// The rest of a header's row: as tall as the header, showing nothing.
			return new HeaderRowFiller(parent.getContext(), header);
		}
		if (header.getParent() instanceof FullWidthLayout) {
			return (View) header.getParent();
		}
		if (header.getParent() != null) {
			((ViewGroup) header.getParent()).removeView(header);
		}
		FullWidthLayout row = new FullWidthLayout(parent.getContext(), grid);
		row.addView(header);
		return row;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
