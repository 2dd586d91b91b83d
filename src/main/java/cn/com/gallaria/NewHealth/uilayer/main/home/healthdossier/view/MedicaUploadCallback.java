/*
 * Handles the server reply to uploading one Medica photo from a PhotoUploadPanel, marking that
 * Medica as checked or not and telling the user on failure. Start does nothing and error and
 * success only log; the outcome is decided in onFinish.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class MedicaUploadCallback implements HttpCallback {

    final Medica medica;
    final PhotoUploadPanel panel;

    MedicaUploadCallback(PhotoUploadPanel photouploadpanel, Medica medica1) {
        panel = photouploadpanel;
        medica = medica1;
    }

    @Override
    public void onStart2(HttpRequest httprequest) {
    }

    @Override
    public void onError(HttpRequest httprequest) {

        Log.i("HttpRequest", (new StringBuilder("doRequestFailure -- ")).append(httprequest.toString()).append(" :   ").append(httprequest.getResponseBody()).toString());
    }

    @Override
    public void onSuccess(HttpRequest httprequest) {

        Log.i("HttpRequest", (new StringBuilder("doRequestSuccess -- ")).append(httprequest.toString()).append(" --- ").append(httprequest.getResponseBody()).toString());
    }

    @Override
    public void onFinish(HttpRequest httprequest) {
        JSONObject jsonobject;
        // The panel's progress dialog is dismissed before any branch runs, so it closes whether
        // the reply is empty, rejected, accepted or unparsable.
        panel.progressDialog.dismiss();
        try {
            if (httprequest.getResponseBody() == null) {
                medica.checked = false;
                Toast.makeText(panel.context, "\u4E0A\u4F20\u5931\u8D25", 0).show();
            } else {
                jsonobject = new JSONObject(httprequest.getResponseBody());
                // optInt yields 0 when code is absent, so a body such as {"msg":"busy"} counts as
                // a failure and toasts "busy"; {"code":200} sets checked and calls the panel's
                // callback.
                if (jsonobject.optInt("code") == 200) {
                    medica.checked = true;
                    panel.callback.isContextFinished();
                } else {
                    medica.checked = false;
                    Toast.makeText(panel.context, (new StringBuilder()).append(jsonobject.optString("msg")).toString(), 0).show();
                }
            }
        } catch (JSONException e) {
            medica.checked = false;
            Toast.makeText(panel.context, "\u4E0A\u4F20\u5931\u8D25", 0).show();
            e.printStackTrace();
        }
    }
}
