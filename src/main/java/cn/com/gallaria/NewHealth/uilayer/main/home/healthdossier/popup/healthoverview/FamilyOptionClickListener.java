/*
 * After hiding the keyboard, opens a bottom-centred wheel picker of relationships whose picks
 * reach familyView through FamilyOptionCallback.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.Gravity;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

/**
 * 关系点击
 */

class FamilyOptionClickListener implements View.OnClickListener {

    final AddFamilyActivity activity;

    FamilyOptionClickListener(AddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtil.hideKeyboard(activity);
        // The picker is built only once and then reused, so later clicks show its last state
        // rather than preselecting from familyView; relationships[0] is the initial choice and
        // must exist.
        if (activity.picker == null) {
            activity.picker = new WheelPopupWindow(activity,
                    activity.relationships, activity.relationships[0],
                    "", new FamilyOptionCallback(this));
        }
        activity.picker.showAtLocation((View) activity.findViewById(R.id.parent),
                Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }
}
