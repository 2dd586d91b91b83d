/*
 * Dismiss listener that copies the disease picked in the transfusion DiseasePopup into the
 * activity's patient field and diseaseNameView.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.PopupWindow;

class TransfusionPopupDismissListener implements PopupWindow.OnDismissListener {

    private final TransfusionDiseaseCallback owner;

    TransfusionPopupDismissListener(TransfusionDiseaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        DiseaseItem selected = owner.activity.suggestionPopup
                .getSelectedDisease();
        // A null selection leaves patient and the shown name unchanged.
        if (selected != null) {
            owner.activity.patient = selected;
            owner.activity.diseaseNameView
                    .setText(owner.activity.patient.itemName);
        }
    }
}
