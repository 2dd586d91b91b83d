/*
 * Puts the treatment-result string picked in the wheel popup opened by DiseaseListClickListener
 * into the activity's treatResultView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class DiseaseListCallback implements StringSelectListener {

    final DiseaseListClickListener owner;

    DiseaseListCallback(DiseaseListClickListener owner) {
        this.owner = owner;
    }


    @Override
    public void onSelected(String selected) {
        // Uses the passed string directly; DiseaseOptionCallback rereads the picker instead.
        owner.activity.treatResultView.setText(selected);
    }
}
