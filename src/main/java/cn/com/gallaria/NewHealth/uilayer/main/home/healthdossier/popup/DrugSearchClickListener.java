/*
 * Starts a drug search: hides the keyboard, does nothing for an empty field, shows a progress
 * dialog and sends the trimmed drug name as the "key" parameter, with DrugSearchCallback handling
 * the reply.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class DrugSearchClickListener implements View.OnClickListener {
	final MedicalRecordsPopupAddRecodActivity activity;

	DrugSearchClickListener(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtil.hideKeyboard(activity);
		// Returning here means an empty field sends no request and shows no progress dialog.
		if (StringUtil.isEmpty(activity.drugNameInput.getText().toString())) {
			return;
		}
		activity.showProgress("获取药品列表中，请稍后 ...", false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", StringUtil.trimToEmpty(activity.drugNameInput.getText().toString()));
		// The callback receives this listener so it can reach the activity.
		activity.diseaseSearcher.sendDiseaseRequestWithParams("https://search.healthrecords.example/drug.do", params, 0, new DrugSearchCallback(this));
	}
}
