/*
 * Handles the reply to one chart-data request, holding the item id and check items that were
 * current when the request was sent. On success it passes the reply's message array to the
 * fragment's buildChartData, and errors go to the fragment's onError.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SignsItem;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

class CheckInfoCallback implements HttpCallback {
    final DailysignsFragment fragment;
    final String itemId;
    final SignsItem[] items;

    CheckInfoCallback(DailysignsFragment fragment, String itemId, SignsItem[] items) {
        this.fragment = fragment;
        this.itemId = itemId;
        this.items = items;
    }

    @Override
    public void onStart2(HttpRequest httpRequest) {
    }

    @Override
    public void onError(HttpRequest httpRequest) {
        this.fragment.onError(httpRequest);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest) throws JSONException {
        Log.i("HttpRequest", "doRequestSuccess -- " + httpRequest.toString() + " --- " + httpRequest.getResponseBody());
        this.fragment.dismissProgressDialog();
        // itemId was captured when loadChart built this callback. If the user has picked another
        // item since then, selectedItemId differs and the reply is dropped with no toast.
        if (this.fragment.selectedItemId.equals(this.itemId)) {
            try {
                // A null body shows nothing. A code other than 200, or data with no message value,
                // falls through to the error toast, while a JSONException from parsing leaves
                // through onSuccess.
                if (httpRequest.getResponseBody() != null) {
                    JSONObject jsonObject = new JSONObject(httpRequest.getResponseBody());
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        if (JsonHelper.hasValue(jsonObject2, "message")) {
                            this.fragment.buildChartData(jsonObject2.getJSONArray("message"), this.itemId, this.items);
                            return;
                        }
                    }
                    ToastUtil.showToast(this.fragment.getActivity(), "数据异常！", 0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                ToastUtil.showToast(this.fragment.getActivity(), "数据异常！", 0);
            }
        }
    }

    @Override
    public void onFinish(HttpRequest httpRequest) {
    }
}
