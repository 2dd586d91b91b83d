/*
 * Shows a list of Remark entries in a ListView inside an inflated layout; setData takes the list
 * as an Object and hands it to setItems.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Remark;

import java.util.List;

public class HealthConditionSection extends BaseSection {

    public HealthConditionSection(Context context, FrameLayout parent) {
        super(context, parent);
    }

    @Override
    public void setData(Object data) {
        setItems((List<Remark>) data);
    }

    public void setItems(List<Remark> items) {
        // The list is stored before the adapter is built because HealthConditionAdapter reads
        // section.data rather than taking the list itself; each call installs a fresh adapter.
        super.setData(items);
        ListView lv = (ListView) view.findViewById(R.id.lv_condition);
        lv.setAdapter(new HealthConditionAdapter(this));
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.fragment_health_condition, null);
    }
}
