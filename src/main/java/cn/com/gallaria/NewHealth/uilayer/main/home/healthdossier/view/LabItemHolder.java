/*
 * View holder that caches one child row's name, value and reference-range TextViews and its three
 * border lines; SectionalListAdapter stores it as the row's tag.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.widget.TextView;

class LabItemHolder
{

	private final SectionalListAdapter sectionalListAdapter;
    TextView valueView;
    TextView limitView;
    TextView nameView;
    View bottomLine;
    View leftLine;
    View rightLine;

	LabItemHolder(SectionalListAdapter sectionalListAdapterRef)
	{
	    this.sectionalListAdapter = sectionalListAdapterRef;
	}
}
