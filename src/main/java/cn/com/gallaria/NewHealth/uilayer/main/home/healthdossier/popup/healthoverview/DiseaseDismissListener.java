/*
 * When the similar-disease popup closes, takes the item chosen in it as the activity's selected
 * disease and shows that item's name in the disease name field.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.PopupWindow;

class DiseaseDismissListener implements PopupWindow.OnDismissListener {

    final DiseaseRequestListener owner;

    DiseaseDismissListener(DiseaseRequestListener owner) {
        this.owner = owner;
    }


    @Override
    public void onDismiss() {
        DiseaseItem selected = owner.activity.similarResults.getSelectedDisease();
        // Closing without a choice keeps the earlier selection; otherwise selectedDisease is
        // assigned before setText, so a watcher comparing the field with selectedDisease.itemName
        // sees a match.
        if (selected == null)
            return;

        //标记
        owner.activity.selectedDisease = selected;
        //设置
        owner.activity.diseaseNameEdit.setText(owner.activity.selectedDisease.itemName);

    }
}
