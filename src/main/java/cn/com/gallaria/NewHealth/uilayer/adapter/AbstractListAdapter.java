package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters whose rows are whole sections: a title row followed by one row per
 * entry, stacked in a vertical LinearLayout. Built rows are cached by subclasses in items.
 */
public abstract class AbstractListAdapter extends BaseAdapter {

	protected Context context;
	protected Object data;
	/**
	 * One slot per section position; a subclass fills a slot the first time it builds that
	 * section and clears the list to have every section built again.
	 */
	protected List items = new ArrayList();

	public AbstractListAdapter(Context context, Object data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Builds a section: child 0 is the titleLayout row with title written into its titleTextId
	 * view, and child i + 1 is an empty rowLayout row for rows[i]. Heights are in pixels (or
	 * WRAP_CONTENT). Each entry row is set off by rowSpacing pixels above it and sideMargin pixels
	 * on both sides, so a background shows between the rows as a divider.
	 */
	public ViewGroup createSectionView(String title, Object[] rows, int titleLayout, int rowLayout,
			int titleHeight, int rowHeight, int titleTextId, int rowSpacing, int sideMargin) {
		LinearLayout section = new LinearLayout(context);
		section.setOrientation(LinearLayout.VERTICAL);
		section.setLayoutParams(new android.widget.AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View titleView = View.inflate(context, titleLayout, null);
		View titleText = titleView.findViewById(titleTextId);
		if (titleText instanceof TextView) {
			((TextView) titleText).setText(title);
		}
		section.addView(titleView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));

		if (rows != null) {
			for (int i = 0; i < rows.length; i++) {
				View row = View.inflate(context, rowLayout, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
				params.topMargin = rowSpacing;
				params.leftMargin = sideMargin;
				params.rightMargin = sideMargin;
				section.addView(row, params);
			}
		}
		return section;
	}
}
