/*
 * Dismiss listener that copies the item picked in the taboo DiseasePopup into the activity's
 * selectedDrug and drugNameView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.PopupWindow;

class TabooPopupDismissListener implements PopupWindow.OnDismissListener {
    private final TabooDiseaseCallback owner;

    TabooPopupDismissListener(TabooDiseaseCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        DiseaseItem selected = owner.activity.suggestionAdapter
                .getSelectedDisease();
        // A null selection leaves selectedDrug and the shown name unchanged.
        if (selected != null) {
            owner.activity.selectedDrug = selected;
            owner.activity.drugNameView.setText(owner.activity.selectedDrug.itemName);
        }
    }
}
