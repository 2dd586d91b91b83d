/*
 * Handles one file upload reply and then always moves on to the next item. A missing body, a JSON
 * code other than 200, or JSON that cannot be parsed only sets fileUploadFailed, so a failure does
 * not stop the chain. onError only logs.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements HttpCallback {

	final MedicalRecordsPopupAddRecodActivity activity;

	UploadCallback(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart2(HttpRequest request) {

	}

	@Override
	public void onError(HttpRequest request) {
		Log.i("HttpRequest", "doRequestFailure -- " + request.toString() + " --" + request.getResponseBody());
	}

	@Override
	public void onSuccess(HttpRequest request) {

	}

	@Override
	public void onFinish(HttpRequest request) {
		Log.i("HttpRequest", "doRequestFinish -- " + request.toString() + " --" + request.getResponseBody());
		if (request.getResponseBody() == null) {
			activity.fileUploadFailed = true;
		} else {
			JSONObject respond;
			try {
				respond = new JSONObject(request.getResponseBody());
				// optInt gives 0 for a missing or non-numeric code, which counts as a failure.
				if (respond.optInt("code") != 200) {

					activity.fileUploadFailed = true;
				}
			} catch (JSONException e) {
				activity.fileUploadFailed = true;
				e.printStackTrace();
			}

		}
		// The pre-increment stores the new index on the activity before it is passed on, so an
		// index of 2 becomes 3 and uploadItemAt(3) runs.
		activity.uploadItemAt(++activity.detailIndex);
	}

}
