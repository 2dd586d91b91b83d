/*
 * Handles the server reply to a cancel-share request started by CancelClickListener. When created,
 * it records the list item at the clicked position. On a reply with code 200 it removes that item
 * from the adapter's list and refreshes the list, and for every parsed reply it toasts
 * data.message.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

class CancelCallback implements ParseCallback {
    final CancelClickListener clickListener;
    private final Object item;

    CancelCallback(CancelClickListener clickListener) {
        this.clickListener = clickListener;
        // Read at construction, which happens in CancelClickListener.onClick just before the
        // request is sent, so it is the item the user chose.
        this.item = clickListener.adapter.items.get(clickListener.position);
    }

    @Override
    public void onStart(HttpRequest request) {
        Toast.makeText(clickListener.adapter.context, "网络异常！", Toast.LENGTH_SHORT).show();
        Log.e("walletdev", "result = " + request.toString());
    }

    @Override
    public void onResult(HttpRequest request) throws JSONException {
        Log.e("walletdev", "result = " + request.getResponseBody());
        if (request.getResponseBody() != null) {
            JSONObject result = new JSONObject(request.getResponseBody());
            int code = result.getInt("code");
            String msg = result.getString("msg");

            // Read before the code check, so a reply without a data object throws JSONException
            // out of onResult even when code is 200, and no toast appears.
            JSONObject data = result.getJSONObject("data");
            if (code == 200) {
                // Removes the item captured when this callback was created, so earlier removals
                // do not shift it.
                clickListener.adapter.items.remove(item);
                clickListener.adapter.notifyDataSetChanged();
                clickListener.adapter.listView.invalidate();
            }

            Toast.makeText(clickListener.adapter.context, data.getString("message"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(clickListener.adapter.context, "数据异常 --> without id", Toast.LENGTH_SHORT).show();
        }
    }
}
