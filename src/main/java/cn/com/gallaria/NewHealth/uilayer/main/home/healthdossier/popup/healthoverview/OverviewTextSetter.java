/*
 * Selection listener that writes the chosen string into nameView of the activity held by its
 * AllergyClickListener, looked up at each callback.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class OverviewTextSetter implements StringSelectListener {

    private final AllergyClickListener owner;

    OverviewTextSetter(AllergyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String selected) {
        owner.activity.nameView.setText(selected);
    }

}
