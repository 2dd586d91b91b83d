package cn.com.gallaria.NewHealth.uilayer.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items fall into groups under a header: items with the same header id share
 * one header, built by getHeaderView.
 */
public interface StickyHeaderAdapter extends ListAdapter {

	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
