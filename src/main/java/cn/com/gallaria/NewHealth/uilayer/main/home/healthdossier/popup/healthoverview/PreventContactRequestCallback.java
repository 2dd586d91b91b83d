/*
 * Handles the reply to the vaccine name search for AddPreventContactActivity; onFinish is its only
 * method with a body. It logs the body, calls reloadAfterFailure and parses the list with
 * vaccinatorLoader. Then it either re-enables searching with a toast, or shows the results in a
 * DiseasePopup whose dismiss listener carries the pick back to the activity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.util.Log;
import android.view.View;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.util.List;

class PreventContactRequestCallback implements HttpCallback {
	final AddPreventContactActivity activity;

	PreventContactRequestCallback(AddPreventContactActivity activity) {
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
		Log.i("HttpRequest", "doRequestSuccess -- " + request.toString() + " --" + request.getResponseBody());
		activity.reloadAfterFailure();
		final List vaccinators = activity.vaccinatorLoader.parseDiseaseListByCode(request);
		// A null list counts as a failed fetch and an empty list as no match; both set canSearch
		// so the user can search again.
		if (vaccinators == null) {
			activity.canSearch = true;
			Toast.makeText(activity, ("获取接种育苗列表失败"), Toast.LENGTH_SHORT).show();
		} else if (vaccinators.size() == 0) {
			activity.canSearch = true;
			Toast.makeText(activity, "没有相关的育苗列表,请重新输入育苗名称", Toast.LENGTH_SHORT).show();
		} else {
			// A new popup is built for each result set, replacing vaccinatorList; it is shown at
			// the bottom centre of the parent view.
			activity.vaccinatorList = new DiseasePopup(activity, vaccinators, activity.marginTop);
			activity.vaccinatorList.setOnDismissListener(new PreventContactDismissListener(this));
			activity.vaccinatorList.showAtLocation((View) activity.findViewById(R.id.parent),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
