/*
 * Dismiss listener that copies the disease picked in the surgery DiseasePopup into the activity's
 * selectedType and surgeryTypeView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.PopupWindow;

class SurgeryPopupDismissListener implements PopupWindow.OnDismissListener {
    private final SurgeryDiseaseCallback owner;

    SurgeryPopupDismissListener(SurgeryDiseaseCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        DiseaseItem selected = owner.activity.suggestionAdapter
                .getSelectedDisease();
        // A null selection leaves selectedType and the text as they were.
        if (selected != null) {
            owner.activity.selectedType = selected;
            owner.activity.surgeryTypeView
                    .setText(owner.activity.selectedType.itemName);
        }
    }
}
