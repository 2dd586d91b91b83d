/*
 * Handles the reply to a drug name search, doing all its work in onFinish: it closes the progress
 * dialog, parses the response into DiseaseItem entries and either shows a short toast or opens a
 * DiseasePopup at the bottom centre of the parent view. The popup is kept on the activity as
 * mediaPickerDialog, where DrugPopupDismissListener later reads the chosen item. The other
 * callbacks are empty, so every outcome goes through onFinish.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.util.Log;
import android.view.View;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.DiseaseItem;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.util.List;

class DrugSearchCallback implements HttpCallback {
	final DrugSearchClickListener owner;

	DrugSearchCallback(DrugSearchClickListener owner) {
		this.owner = owner;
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
		Log.i("HttpRequest", "doRequestSuccess -- " + request.toString() + " --" + request.getResponseBody());
		owner.activity.dismissProgress();
		List<DiseaseItem> itemList = owner.activity.diseaseSearcher.parseDiseaseList(request);
		// A null list and an empty list get different toasts; the empty case asks the user to
		// enter the drug name again.
		if (itemList == null) {
			Toast.makeText(owner.activity, "获取药品列表失败", Toast.LENGTH_SHORT).show();
		} else if (itemList.size() == 0) {
			Toast.makeText(owner.activity, "获取药品列表失败,请重新输入药品名称", Toast.LENGTH_SHORT).show();
		} else {
			// Replacing mediaPickerDialog here makes the dismiss listener read this popup's
			// selection rather than an earlier one's.
			owner.activity.mediaPickerDialog = new DiseasePopup(owner.activity, itemList, owner.activity.marginTop);
			owner.activity.mediaPickerDialog.setOnDismissListener(new DrugPopupDismissListener(this));
			owner.activity.mediaPickerDialog.showAtLocation((View) owner.activity.findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
