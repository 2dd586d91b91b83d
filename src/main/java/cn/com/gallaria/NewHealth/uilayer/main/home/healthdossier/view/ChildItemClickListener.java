/*
 * Handles taps on child rows of the sectional dossier's expandable list: it looks up the tapped
 * CheckItem and opens a popup chosen by the item's result type.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.CheckItem;
import cn.com.gallaria.NewHealth.uilayer.widget.TrendPopupWindow;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.DescriptionPopup;

class ChildItemClickListener implements ExpandableListView.OnChildClickListener
{

    /**
     * SectionalDossierView的外部实例引用
     */
    final SectionalDossierView sectionalDossierView;

    ChildItemClickListener(SectionalDossierView dossierview)
    {
        sectionalDossierView = dossierview;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
    {
        // Group index i selects the inner list in childItems, and child index j selects the
        // CheckItem within it; SectionalListAdapter uses the same lookup to draw the row.
        CheckItem checkItem = (CheckItem) ((List) sectionalDossierView.childItems.get(i)).get(j);
        // "描述" items get a DescriptionPopup and "定量" items a TrendPopupWindow, both anchored to
        // the section's root view; any other result type opens nothing.
        if ("描述".equals(checkItem.resultType))
        {
            new DescriptionPopup(sectionalDossierView.context, checkItem).showAtLocation(sectionalDossierView.view, 81, 0, 0);
        }
        else if ("定量".equals(checkItem.resultType))
        {
            new TrendPopupWindow(sectionalDossierView.context, checkItem).showAtLocation(sectionalDossierView.view, 81, 0, 0);
        }
        // Returning true marks the click as handled even when no popup was shown.
        return true;
    }
}
