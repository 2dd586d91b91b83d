/*
 * Selection listener that shows the AddBearActivity wheel popup's value in the given view, which
 * must be a TextView for the cast to work.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.uilayer.widget.StringSelectListener;

class BearTextSetter implements StringSelectListener {
    private final View view;
    private final AddBearActivity activity;

    BearTextSetter(AddBearActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSelected(String selected) {
        // The argument is discarded; the text shown is whatever wheelPopup currently reports as
        // selected.
        selected = activity.wheelPopup.getSelectedValue();
        ((TextView) view).setText(selected);
    }

}
