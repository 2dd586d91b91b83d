/*
 * Reacts to a medical record upload only when the request finishes; the start, success and error
 * callbacks do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

class MedicalRecordsUploadCallback implements HttpCallback {
    final MedicalRecordsPopupAddRecodActivity activity;

    MedicalRecordsUploadCallback(MedicalRecordsPopupAddRecodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart2(HttpRequest request) {
    }

    @Override
    public void onSuccess(HttpRequest request) {
    }

    @Override
    public void onError(HttpRequest request) {
    }

    @Override
    public void onFinish(HttpRequest request) {
        // Any non-null response body counts as a result and goes to onRecordInfoResult. A null
        // body shows a short failure toast and calls reloadAfterFailure, whose base version
        // dismisses the progress dialog.
        if (request.getResponseBody() != null) {
            activity.onRecordInfoResult(request);
        } else {
            String message = "上传失败";
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.reloadAfterFailure();
        }
    }
}
