/*
 * On click, hides the keyboard and opens a bottom-centred wheel picker over the activity's
 * treatment-result options, preselecting the field's current text; picks reach treatResultView
 * through DiseaseListCallback.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.Gravity;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

class DiseaseListClickListener implements View.OnClickListener {

    final AddDiseaseActivity activity;

    DiseaseListClickListener(AddDiseaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtil.hideKeyboard(activity);
        // An empty field preselects treatResultOptions[0], so that array needs at least one entry;
        // otherwise the shown text is preselected.
        String checkedItem = StringUtil.isEmpty(activity.treatResultView.getText().toString()) ?
                activity.treatResultOptions[0] : activity.treatResultView.getText().toString();

        // Each click builds a new picker into activity.picker, replacing any picker that
        // DiseaseOptionClickListener stored there.
        activity.picker = new WheelPopupWindow(activity,
                activity.treatResultOptions, checkedItem, "",
                new DiseaseListCallback(this));
        activity.picker.showAtLocation((View) activity.findViewById(R.id.parent),
                Gravity.BOTTOM | Gravity.CENTER, 0, 0);

    }
}
