/*
 * When the disease search popup closes, stores its selected item as idcInfo and writes that item's
 * name into familyNameInput.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.PopupWindow;

class FamilyDismissListener implements PopupWindow.OnDismissListener {

    final FamilyRequestListener owner;

    FamilyDismissListener(FamilyRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        DiseaseItem selected = owner.activity.diseaseSearchHelper.getSelectedDisease();
        // Closing without a choice keeps the previous idcInfo; otherwise idcInfo is set before the
        // text, so FamilyTextWatcher's itemName comparison matches.
        if (selected == null)
            return;

        //标记
        owner.activity.idcInfo = selected;
        //设置
        owner.activity.familyNameInput.setText(owner.activity.idcInfo.itemName);

    }
}
