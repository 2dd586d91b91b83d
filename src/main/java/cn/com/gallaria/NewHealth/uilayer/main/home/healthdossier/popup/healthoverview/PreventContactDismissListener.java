/*
 * When the vaccine suggestion popup closes, copies its selected item, if there is one, into
 * selectedVaccinator and shows its name in vaccineNameInput. A dismissal with no selection leaves
 * both unchanged.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.widget.PopupWindow;

class PreventContactDismissListener implements PopupWindow.OnDismissListener {
	final PreventContactRequestCallback outer;

	PreventContactDismissListener(PreventContactRequestCallback outer) {
		this.outer = outer;
	}

	@Override
	public void onDismiss() {
		DiseaseItem disease = outer.activity.vaccinatorList.getSelectedDisease();
		if (disease != null) {
			outer.activity.selectedVaccinator = disease;
			outer.activity.vaccineNameInput.setText(outer.activity.selectedVaccinator.itemName);
		}
	}
}
