/*
 * ExpandableListAdapter over SectionalDossierView's groupTitles and childItems, with one header
 * per title and one row per CheckItem in the matching child list. Child rows reuse recycled views
 * through LabItemHolder and take text and colour from the result type. Border lines and background
 * depend on the row's position in its group. Every header except the first gets top padding.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.CheckItem;

class SectionalListAdapter extends BaseExpandableListAdapter
{

	final SectionalDossierView sectionalDossierView;

	SectionalListAdapter(SectionalDossierView sectionaldossierview)
	{
		sectionalDossierView = sectionaldossierview;
	}

	@Override
	public Object getChild(int i, int j)
	{
		return ((List) sectionalDossierView.childItems.get(i)).get(j);
	}

	@Override
	public long getChildId(int i, int j)
	{
		return j;
	}

	@Override
	public View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup)
	{
		LabItemHolder holder;
		// A row is inflated and its subviews cached in a LabItemHolder tag only when no recycled
		// view is supplied; recycled rows are fully rebound below.
		if (view == null)
		{
			holder = new LabItemHolder(this);
			view = View.inflate(sectionalDossierView.context, R.layout.lab_value, null);
			holder.nameView = (TextView) view.findViewById(R.id.lab_item_name);
			holder.valueView = (TextView) view.findViewById(R.id.lab_item_value);
			holder.limitView = (TextView) view.findViewById(R.id.lab_item_limit);
			holder.bottomLine = view.findViewById(R.id.line_bottom);
			holder.leftLine = view.findViewById(R.id.line_left);
			holder.rightLine = view.findViewById(R.id.line_right);
			view.setTag(holder);
		}
		else
		{
			holder = (LabItemHolder) view.getTag();
		}
		List childItem = (List) sectionalDossierView.childItems.get(i);
		CheckItem item = (CheckItem) childItem.get(j);
		// Each branch sets colour, visibility and text because a recycled row may still hold
		// another item's state.
		if ("定量".equals(item.resultType))
		{
			// "0" in abnormalFlag keeps the value gray; anything else, null included, paints it
			// opaque red.
			if ("0".equals(item.abnormalFlag))
			{
				holder.valueView.setTextColor(sectionalDossierView.context.getResources().getColor(R.color.gray_59));
			}
			else
			{
				holder.valueView.setTextColor(0xffff0000);
			}
			holder.valueView.setVisibility(0);
			holder.limitView.setVisibility(0);
			holder.nameView.setText(item.itemName);
			holder.valueView.setText(item.itemValue);
			holder.limitView.setText(item.referenceRange);
		}
		else if ("描述".equals(item.resultType))
		{
			// Description values stay gray whatever the abnormal flag says.
			holder.valueView.setTextColor(sectionalDossierView.context.getResources().getColor(R.color.gray_59));
			holder.valueView.setVisibility(0);
			holder.limitView.setVisibility(4);
			holder.nameView.setText(item.itemName);
			holder.valueView.setText(item.itemValue);
		}
		else
		{
			if ("0".equals(item.abnormalFlag))
			{
				holder.valueView.setTextColor(sectionalDossierView.context.getResources().getColor(R.color.gray_59));
			}
			else
			{
				holder.valueView.setTextColor(0xffff0000);
			}
			holder.valueView.setVisibility(0);
			holder.limitView.setVisibility(4);
			holder.nameView.setText(item.itemName);
			holder.valueView.setText(item.itemValue);
		}
		// flag is true for the last child of the group; that row drops all three lines and takes
		// the bottom-corner background.
		if (flag)
		{
			holder.bottomLine.setVisibility(4);
			holder.leftLine.setVisibility(4);
			holder.rightLine.setVisibility(4);
			view.setBackgroundResource(R.drawable.bottom_coner_selector);
		}
		else if (j == childItem.size() - 2)
		{
			holder.bottomLine.setVisibility(4);
			holder.leftLine.setVisibility(0);
			holder.rightLine.setVisibility(0);
			view.setBackgroundResource(R.drawable.no_coner_selector);
		}
		else
		{
			// All other rows keep full borders.
			holder.bottomLine.setVisibility(0);
			holder.leftLine.setVisibility(0);
			holder.rightLine.setVisibility(0);
			view.setBackgroundResource(R.drawable.no_coner_selector);
		}
		return view;
	}

	@Override
	public int getChildrenCount(int i)
	{
		// A null childItems gives 0 children; otherwise the inner list at index i must exist.
		return sectionalDossierView.childItems != null ? ((List) sectionalDossierView.childItems.get(i)).size() : 0;
	}

	@Override
	public Object getGroup(int i)
	{
		return sectionalDossierView.groupTitles.get(i);
	}

	@Override
	public int getGroupCount()
	{
		return sectionalDossierView.groupTitles != null ? sectionalDossierView.groupTitles.size() : 0;
	}

	@Override
	public long getGroupId(int i)
	{
		return i;
	}

	@Override
	public View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup)
	{
		if (view == null)
		{
			view = View.inflate(sectionalDossierView.context, R.layout.laboratory_title, null);
		}
		// The first header sits flush at the top; each later one gets groupPadding above it to
		// space the groups apart.
		if (i == 0)
		{
			view.setPadding(0, 0, 0, 0);
		}
		else
		{
			view.setPadding(0, sectionalDossierView.groupPadding, 0, 0);
		}
		TextView textView = (TextView) view.findViewById(R.id.lab_item_title_name);
		// Appending to "" yields the text "null" for a null title.
		textView.setText((new StringBuilder()).append("").append((String) sectionalDossierView.groupTitles.get(i)).toString());
		return view;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int i, int j)
	{
		return true;
	}
}
