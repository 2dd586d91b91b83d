/*
 * Handles a disease list reply in onFinish: closes the progress dialog, parses the items and, when
 * there are any, shows them in a DiseasePopup at the bottom of the parent view, whose dismissal
 * fills the disease field through ListDismissListener. Unlike DrugSearchCallback it shows no toast
 * when nothing is found.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;
import android.view.Gravity;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.DiseaseItem;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.util.List;

class ListPopupCallback implements HttpCallback {
	final MedicalRecordsPopupAddRecodActivity activity;

	ListPopupCallback(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart2(HttpRequest request) {

	}

	@Override
	public void onError(HttpRequest request) {

	}

	@Override
	public void onSuccess(HttpRequest request) {

	}

	@Override
	public void onFinish(HttpRequest request) {
		activity.dismissProgress();
		List<DiseaseItem> itemList = activity.diseaseSearcher.parseDiseaseList(request);
		// A null or empty list only sets diseaseSearchAllowed to true, the same flag
		// SearchTextWatcher sets when the text moves away from the chosen disease; both branches
		// do the same thing.
		if (itemList == null) {
			activity.diseaseSearchAllowed = true;
		} else if (itemList.size() == 0) {
			activity.diseaseSearchAllowed = true;
		} else {
			activity.mediaPickerDialog = new DiseasePopup(activity, itemList, activity.marginTop);
			activity.mediaPickerDialog.setOnDismissListener(new ListDismissListener(this));
			activity.mediaPickerDialog.showAtLocation((View) activity.findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
