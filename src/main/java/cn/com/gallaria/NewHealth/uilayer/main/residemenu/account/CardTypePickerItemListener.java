/*
 * A SelectDialog subclass that, after the base handling of a tapped row, copies the chosen
 * option's name into the activity's card type field.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.OptionItem;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.SelectDialog;

class CardTypePickerItemListener extends SelectDialog{

    final MySpaceAuthActivity activity;
    
    CardTypePickerItemListener(MySpaceAuthActivity activity, Context context){
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The comparison is by identity, so the text changes only when this dialog's title view is
        // activity.cardTypeView itself.
        if (activity.cardTypeView == getTitleView()) {
            activity.cardTypeView
                .setText(((OptionItem) parent.getItemAtPosition(position)).getName());
        }
    }

}
