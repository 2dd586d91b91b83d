/*
 * HTTP callback for a visit-record delete request in which only onFinish does work. It closes the
 * progress dialog and parses the body as JSON. On code 200 it marks the record cancelled and
 * removes its row from the container; any other outcome shows a Toast.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

class DeleteResponseCallback implements HttpCallback
{

	private final MedicalRecordsSection medicalRecordSection;

	private final ProgressDialog dialog;

    private final VisitRecord visitRecord;

    private final ViewGroup viewGroup;

    private final View convertView;

	DeleteResponseCallback(MedicalRecordsSection medicalRecordSectionRef, ProgressDialog dialogRef, VisitRecord recorditemRecord,
			ViewGroup container, View convertView)
	{
	    this.medicalRecordSection = medicalRecordSectionRef;
		this.dialog = dialogRef;
		this.visitRecord = recorditemRecord;
		this.viewGroup = container;
		this.convertView = convertView;
	}

	@Override
	public void onError(HttpRequest response)
	{

	}

	@Override
	public void onFinish(HttpRequest response)
	{

        Log.i("request", response.toString() + " : "+response.getResponseBody());

        // Dismissed first so the dialog closes on every finish path, including a null or
        // unparsable body.
        dialog.dismiss();
		if (response.getResponseBody() != null)
		{
			try
			{
				JSONObject object2 = new JSONObject(response.getResponseBody());
				// optInt yields 0 when "code" is absent or not numeric, which falls through to the
				// error branch.
				int code = object2.optInt("code");
				if (code == 200)
				{
					// 删除成功
					visitRecord.visitCancelled = true;
					// Removing convertView from viewGroup is the only UI change on success; the
					// record object stays and is flagged through visitCancelled.
					viewGroup.removeView(convertView);
				}
				else
				{
					// The server's "msg" text is shown as is; optString gives an empty string when
					// the field is absent.
					String error = object2.optString("msg");
					Toast.makeText(medicalRecordSection.context, "" + error, Toast.LENGTH_SHORT).show();
				}

			}
			catch (JSONException e)
			{
				// A body that is not a JSON object lands here.
				Toast.makeText(medicalRecordSection.context, "删除失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		}
		else
		{
			Toast.makeText(medicalRecordSection.context, "删除失败,请稍后再试", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onStart2(HttpRequest request)
	{

	}

	@Override
	public void onSuccess(HttpRequest response)
	{

	}
}
