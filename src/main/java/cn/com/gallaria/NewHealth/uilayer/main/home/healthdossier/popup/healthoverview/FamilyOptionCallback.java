/*
 * Writes the relationship string chosen in the wheel picker opened by FamilyOptionClickListener
 * into the activity's familyView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class FamilyOptionCallback implements StringSelectListener {

    final FamilyOptionClickListener owner;

    FamilyOptionCallback(FamilyOptionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String selected) {
        // Shows the passed string without reading the picker back.
        owner.activity.familyView.setText(selected);
    }
}
