/*
 * Shows a list of CheckItem results and opens a popup for the tapped one. setItems stores the
 * list, gives the ListView a new adapter over it and makes this section the click listener;
 * onItemClick then reads the stored list by position.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.CheckItem;
import cn.com.gallaria.NewHealth.uilayer.widget.TrendPopupWindow;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.DescriptionPopup;

import java.util.List;

public class OverweightItemsSection extends BaseSection implements AdapterView.OnItemClickListener {

    public OverweightItemsSection(Context context, FrameLayout parent) {
        super(context, parent);
    }

    @Override
    public void setData(Object data) {
        setItems((List<CheckItem>) data);
    }

    public void setItems(List<CheckItem> items) {
        super.setData(items);
        ListView listView = (ListView) view.findViewById(R.id.lv_overweight_items);
        listView.setAdapter(new OverweightItemAdapter(this, items));
        listView.setOnItemClickListener(this);
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.fragment_overweight_items, null);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        List<CheckItem> items = (List<CheckItem>) data;
        // position indexes the same list the adapter shows, so the tapped row and this item match.
        CheckItem item = items.get(position);
        if (item != null) {
            // "描述" items open a DescriptionPopup and "定量" items a TrendPopupWindow, both at the
            // bottom center of the section's view; any other type, or a null entry, opens nothing.
            if ("描述".equals(item.resultType)) {
                DescriptionPopup pop = new DescriptionPopup(context, item);
                pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if ("定量".equals(item.resultType)) {
                TrendPopupWindow popup = new TrendPopupWindow(context, item);
                popup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
}
