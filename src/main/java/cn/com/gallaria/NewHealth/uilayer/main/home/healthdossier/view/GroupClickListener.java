/*
 * Group-click handler for the sectional dossier list that always returns true, consuming header
 * taps so the list's default expand or collapse never runs.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener
{

    /**
     * SectionalDossierView的外部实例引用
     */
    final SectionalDossierView sectionalDossierView;

    GroupClickListener(SectionalDossierView dossierview)
    {
        sectionalDossierView = dossierview;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        return true;
    }
}
