/*
 * Handles the reply to one drug upload in onFinish: a JSON body whose code is 200 moves on to
 * uploadNextDrug. A missing body, any other code or JSON that cannot be parsed each set
 * drugUploadFailed, close the progress dialog, toast the activity's upload result message and
 * finish the activity. The other callbacks are empty.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitCallback implements HttpCallback {

	final MedicalRecordsPopupAddRecodActivity activity;

	SubmitCallback(MedicalRecordsPopupAddRecodActivity activity) {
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
		Log.i("HttpRequest", "doRequestFinish -- " + request.toString() + " --" + request.getResponseBody());
		if (request.getResponseBody() == null) {
			activity.dismissProgress();
			activity.drugUploadFailed = true;
			Toast.makeText(activity, activity.uploadResultMessage(), Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			JSONObject respond;
			try {
				respond = new JSONObject(request.getResponseBody());
				// optInt returns 0 when "code" is missing or not a number, so such replies take
				// the failure path.
				if (respond.optInt("code") == 200) {
					// The progress dialog is not closed on this path; uploadNextDrug takes over
					// from here.
					activity.uploadNextDrug();
				} else {
					activity.drugUploadFailed = true;
					activity.dismissProgress();
					Toast.makeText(activity, activity.uploadResultMessage(), Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			} catch (JSONException e) {
				activity.dismissProgress();
				activity.drugUploadFailed = true;
				Toast.makeText(activity, activity.uploadResultMessage(), Toast.LENGTH_SHORT).show();
				activity.finish();
				e.printStackTrace();
			}
		}
	}
}
