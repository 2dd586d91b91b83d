/*
 * Receives the result of the SMS code request sent by AccountSafeChangeClickListener. Only a
 * response whose code is 200 starts the button countdown, through
 * AccountSafeChangeActivity.callStartCountdown with the tapped view, and then shows the server's
 * data.message. Any other code shows msg, and a network error shows a fixed toast.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码请求回调
 */
class VerifyCodeResponseCallback implements HttpCallback {

    final AccountSafeChangeClickListener clickListener;
    final View view;

    VerifyCodeResponseCallback(AccountSafeChangeClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onStart2(HttpRequest request) {
    }

    @Override
    public void onError(HttpRequest request) {
        Toast.makeText(clickListener.activity, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        // A null body does nothing, so neither a countdown nor a toast appears. Malformed JSON or
        // a missing field throws JSONException to the caller.
        if (null != request.getResponseBody()) {
            Log.i("AccountSafeChangeActivity", "result = " + request.getResponseBody());
            JSONObject jsonObject = new JSONObject(request.getResponseBody());
            if (jsonObject.getInt("code") == 200) {
                // The countdown starts before data is read, so a 200 response without data still
                // starts the timer before getJSONObject throws.
                AccountSafeChangeActivity.callStartCountdown(clickListener.activity, (TextView) view);

                JSONObject datas = jsonObject.getJSONObject("data");
                Toast.makeText(clickListener.activity, datas.getString("message"), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(clickListener.activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

            }
        }

    }

    @Override
    public void onFinish(HttpRequest request) {

    }
}
