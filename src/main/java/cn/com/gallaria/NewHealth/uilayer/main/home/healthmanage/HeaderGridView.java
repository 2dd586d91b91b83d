package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views: each header takes a whole row above the items and scrolls with
 * them. Headers must be added before the adapter is set.
 */
public class HeaderGridView extends GridView {

	private final List<View> headers = new ArrayList<View>();

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		headers.add(view);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(headers.isEmpty() ? adapter : new HeaderGridAdapter(this, headers, adapter));
	}

	/** The number of columns, at least 1. */
	final int columns() {
		return Math.max(1, getNumColumns());
	}
}
