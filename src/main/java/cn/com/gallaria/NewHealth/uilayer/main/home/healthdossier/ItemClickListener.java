/*
 * Handles taps on the item views built by DailysignsFragment.buildItemList. A tap reads the item's
 * position from the view id and its id and Dailysigns from the view tags. It writes them into the
 * fragment's selection, restyles all items so that only the tapped one looks pressed, and asks the
 * fragment for that item's chart.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Dailysigns;

import java.util.ArrayList;

class ItemClickListener implements View.OnClickListener {
    final DailysignsFragment fragment;
    /**
     * Item layouts and title views in build order, shared by every listener, where position i
     * holds the item whose view id is i.
     */
    final ArrayList layouts;
    final ArrayList titleViews;

    ItemClickListener(DailysignsFragment fragment, ArrayList layouts, ArrayList titleViews) {
        this.fragment = fragment;
        this.layouts = layouts;
        this.titleViews = titleViews;
    }

    private void highlightItem(int index) {
        int j = 0;
        for (int i = 0; i < this.layouts.size(); i++) {
            if (i == index) {
                ((LinearLayout) this.layouts.get(i)).setBackgroundResource(R.drawable.sign_item_bg_press);
            } else {
                ((LinearLayout) this.layouts.get(i)).setBackgroundResource(R.drawable.sign_item_selector);
            }
        }
        while (j < this.titleViews.size()) {
            if (j == index) {
                ((TextView) this.titleViews.get(j)).setTextColor(this.fragment.getResources().getColor(R.color.yellow_f9426));
            } else {
                ((TextView) this.titleViews.get(j)).setTextColor(this.fragment.getResources().getColor(R.color.appoint_serviceitem_top_textcolor));
            }
            j++;
        }
    }

    @Override
    public void onClick(View view) {
        int index = view.getId();
        String itemId = (String) view.getTag(R.id.tag_key_item_selected);
        this.fragment.selectedDailysigns = (Dailysigns) view.getTag();
        // The selection is written before loadChart, so a pending reply for the previous item no
        // longer matches and is dropped.
        this.fragment.selectedItemId = itemId;
        highlightItem(index);
        if (this.fragment.selectedItemId != null && this.fragment.selectedDailysigns != null) {
            this.fragment.loadChart(itemId, this.fragment.selectedDailysigns.items);
        }
    }
}
