/*
 * When the disease picker popup closes, copies the chosen item into the activity's selectedDisease
 * and shows its name in diseaseInput; a null selection keeps the earlier choice and text.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.widget.PopupWindow;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.DiseaseItem;

class ListDismissListener implements PopupWindow.OnDismissListener {
	final ListPopupCallback owner;

	ListDismissListener(ListPopupCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		DiseaseItem item = owner.activity.mediaPickerDialog.getSelectedDisease();
		if (item != null) {
			owner.activity.selectedDisease = item;
			owner.activity.diseaseInput.setText(owner.activity.selectedDisease.itemName);
		}
	}
}
