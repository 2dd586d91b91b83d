/*
 * Copies the treatment-way value chosen in the wheel picker into the activity's treatWayView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class DiseaseOptionCallback implements StringSelectListener {

    final DiseaseOptionClickListener owner;

    DiseaseOptionCallback(DiseaseOptionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String selected) {
        // Reads activity.picker rather than the argument; DiseaseOptionClickListener stores the
        // picker there before showing it.
        owner.activity.treatWayView.setText(owner.activity.picker.getSelectedValue());
    }
}
