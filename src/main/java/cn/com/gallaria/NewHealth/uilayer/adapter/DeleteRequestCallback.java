/*
 * Handles the server reply to deleting one child entry of a HealthDossierAdapter. It always
 * dismisses the progress dialog first. On code 200 it removes the child at groupIndex and
 * childIndex and refreshes the list; another code shows the server's msg. A null body or
 * unparsable JSON shows a failure toast.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteRequestCallback implements HttpCallback {
     final HealthDossierAdapter adapter;
     final Dialog progressDialog;
     final int groupIndex, childIndex;
      
     DeleteRequestCallback(HealthDossierAdapter adapter, Dialog progressDialog, int groupIndex, int childIndex) {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
     }
     
     @Override
     public void onStart2(HttpRequest request) {
     }

     @Override
     public void onFinish(HttpRequest httpRequest) {
        progressDialog.dismiss();
        if (httpRequest.getResponseBody() == null) {
           ToastUtil.showToast((Activity)this.adapter.context, "删除失败，请稍后再试!", 0);
        } else {
           try {
              JSONObject jo = new JSONObject(httpRequest.getResponseBody());
              // A missing code reads as 0, which is treated as a failure.
              int code = jo.optInt("code");
              if (code == 200) {
                 Toast.makeText(adapter.context, "删除成功", 0).show();
                 ((List)adapter.children.get(groupIndex)).remove(childIndex);
                 adapter.notifyDataSetChanged();
              } else {
                 Toast.makeText(adapter.context, "" + jo.optString("msg"), 0).show();
              }
           } catch (JSONException e) {
              Toast.makeText(adapter.context, "删除失败，请稍后再试!", 0).show();
              e.printStackTrace();
           }
        }
     }

     @Override
     public void onError(HttpRequest request) {}
     @Override
     public void onSuccess(HttpRequest request) {}
}
