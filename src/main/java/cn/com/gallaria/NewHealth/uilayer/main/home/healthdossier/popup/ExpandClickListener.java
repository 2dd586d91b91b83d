/*
 * Shows the drug name input row, the parent of drugNameInput, again after DrugPopupDismissListener
 * has hidden it with GONE.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;
import android.view.ViewGroup;

class ExpandClickListener implements View.OnClickListener {
	final MedicalRecordsPopupAddRecodActivity activity;

	ExpandClickListener(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ViewGroup drugInputLayout = (ViewGroup) activity.drugNameInput.getParent();
		// GONE and INVISIBLE both count as hidden; a row that is already visible is left as it is.
		if (drugInputLayout.getVisibility() == View.GONE || drugInputLayout.getVisibility() == View.INVISIBLE) {
			drugInputLayout.setVisibility(View.VISIBLE);
		}
	}
}
