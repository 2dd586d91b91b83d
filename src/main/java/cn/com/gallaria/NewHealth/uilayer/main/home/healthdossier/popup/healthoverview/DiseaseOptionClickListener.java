/*
 * On click, hides the keyboard and shows a bottom-centred wheel picker of treatment-way options,
 * preselecting the current treatWayView text, or the first option when that text is empty.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.Gravity;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

class DiseaseOptionClickListener implements View.OnClickListener {

    final AddDiseaseActivity activity;

    DiseaseOptionClickListener(AddDiseaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtil.hideKeyboard(activity);
        // With an empty field treatWayOptions[0] is preselected, so the array needs at least one
        // element.
        String checkedItem = StringUtil.isEmpty(activity.treatWayView.getText().toString()) ?
                activity.treatWayOptions[0] : activity.treatWayView.getText().toString();

        // Stored in activity.picker before display because DiseaseOptionCallback reads the chosen
        // value back from that field.
        activity.picker = new WheelPopupWindow(activity, activity.treatWayOptions,
                checkedItem, "", new DiseaseOptionCallback(this));
        activity.picker.showAtLocation((View) activity.findViewById(R.id.parent),
                Gravity.BOTTOM | Gravity.CENTER, 0, 0);

    }
}
