/*
 * Handles the reply to a server-side delete request. When the request finishes, it closes the
 * waiting dialog and reads the JSON body, and only a code of 200 removes the current item from the
 * activity. Every other outcome shows a toast and leaves the list unchanged. Only onFinish acts;
 * the other three callbacks are empty.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

class DeleteRequestCallback implements HttpCallback {

	final MedicaFragment fragment;
	final ProgressDialog dialog;
	final ImageZoomingGroupActivity activity;
	
	DeleteRequestCallback(MedicaFragment fragment,ProgressDialog dialog,ImageZoomingGroupActivity activity){
		this.fragment = fragment;
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onStart2(HttpRequest what) {}

	@Override
	public void onError(HttpRequest what) {}

	@Override
	public void onSuccess(HttpRequest what) {}

	@Override
	public void onFinish(HttpRequest what) {
		Log.i("HttpRequest", "doRequestFinish -- " + what.toString() + " --"
				+ what.getResponseBody());
		// The dialog is dismissed first so that it closes on every outcome, including an empty
		// body or unreadable JSON.
		dialog.dismiss();
		if (what.getResponseBody() != null) {
			try {
				JSONObject result = new JSONObject(what.getResponseBody());
				// optInt gives 0 when the code field is absent, so that case is treated as a
				// failure and the server's msg text is shown.
				if (result.optInt("code") == 200) {
					// deleteCurrent works on the activity's currentIndex as it stands when the
					// reply arrives.
					activity.deleteCurrent();
					Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "" + result.optString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
		}
	}

}
