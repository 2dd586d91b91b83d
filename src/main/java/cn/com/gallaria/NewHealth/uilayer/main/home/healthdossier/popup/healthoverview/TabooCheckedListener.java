/*
 * Checkbox listener that keeps AddTabooActivity.isLifeTime in step with the button, storing the
 * string "1" when checked and "0" when unchecked.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.CompoundButton;

class TabooCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AddTabooActivity activity;

    TabooCheckedListener(AddTabooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.isLifeTime = "1";
        } else {
            activity.isLifeTime = "0";
        }
    }
}
