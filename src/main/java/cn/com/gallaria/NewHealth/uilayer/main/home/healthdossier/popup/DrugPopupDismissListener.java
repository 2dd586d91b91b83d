/*
 * When the drug picker popup closes, stores its selection as the activity's diseaseTag; if one was
 * chosen it clears the drug name field, appends an item view for it to detailParent and hides the
 * input row.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

class DrugPopupDismissListener implements PopupWindow.OnDismissListener {

	final DrugSearchCallback owner;

	DrugPopupDismissListener(DrugSearchCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		// The activity is reached through the DrugSearchCallback and its DrugSearchClickListener;
		// a null selection still overwrites any earlier diseaseTag with null.
		owner.owner.activity.diseaseTag = owner.owner.activity.mediaPickerDialog.getSelectedDisease();
		if (owner.owner.activity.diseaseTag != null) {
			owner.owner.activity.drugNameInput.setText("");
			owner.owner.activity.detailParent.addView(owner.owner.activity.createDiseaseItemView(owner.owner.activity.diseaseTag.itemName));
			((ViewGroup) owner.owner.activity.drugNameInput.getParent()).setVisibility(View.GONE);
		}
	}
}
