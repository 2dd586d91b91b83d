/*
 * Lab-results section built on one ExpandableListView that can be filled in two ways. setData and
 * setMapData install a LabSectionAdapter over a Map of sections. setSectionData installs a
 * SectionalListAdapter over parallel group-title and child-item lists and expands every group.
 * createView wires child and group click listeners, and both setters look the list up inside view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;

public class SectionalDossierView extends BaseSection
{

    /**
     * One List of CheckItem per group, indexed in step with groupTitles.
     */
    List childItems;

    /**
     * Header text per group; its size sets the group count and how many groups get expanded.
     */
    List groupTitles;

    protected int groupPadding;

    public SectionalDossierView(Context context, FrameLayout rootView)
    {
        super(context, rootView);
        // Top padding in px applied to every group header after the first.
        groupPadding = DensityUtils.dpToPx(context, 15.0f);
    }

    @Override
    public View createView()
    {
        View view = View.inflate(context, R.layout.fragment_sectional_view, null);
        ((ExpandableListView) view.findViewById(R.id.lv_sectional_view)).setOnChildClickListener(new ChildItemClickListener(this));
        ((ExpandableListView) view.findViewById(R.id.lv_sectional_view)).setOnGroupClickListener(new GroupClickListener(this));
        return view;

    }

    @Override
    public void setData(Object data)
    {
        setMapData((Map) data);
    }

    @SuppressWarnings("unchecked")
    public void setMapData(Map mapData)
    {
        super.setData(mapData);
        ((ListView) view.findViewById(R.id.lv_sectional_view)).setAdapter(new LabSectionAdapter(this, context, (Map) data));
    }

    public void setSectionData(List groups, List childs)
    {
        groupTitles = groups;
        childItems = childs;
        ExpandableListView lv_sectional_view = (ExpandableListView) view.findViewById(R.id.lv_sectional_view);
        lv_sectional_view.setAdapter(new SectionalListAdapter(this));
        if (groupTitles != null)
        {
            // Expanding each group up front, while GroupClickListener consumes header taps, keeps
            // every group open.
            for (int i = 0; i < groupTitles.size(); i++)
            {
                lv_sectional_view.expandGroup(i);
            }
        }

    }

}
