/*
 * Handles the reply that lists card types and fills the activity's lookup data with it: each
 * entry's name goes into activity.pendingList for display and is mapped to its id in
 * activity.pendingFiles. Network errors and non-200 codes only show a toast; nothing else on
 * screen changes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CardTypeLoadCallback implements HttpCallback{

    final MySpaceAuthActivity activity;
    
    CardTypeLoadCallback(MySpaceAuthActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onStart2(HttpRequest request) {
    }

    @Override
    public void onError(HttpRequest request) {
        Toast.makeText(activity, R.string.app_neterror, 0).show();
        Log.e("MySpaceAuthActivity", "result = " + request.toString());
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        Log.i("MySpaceAuthActivity", "result = " + request.toString());
        // A null body is ignored; a body that is not JSON, or lacks an integer code, makes the
        // constructor or getInt throw JSONException out of this method.
        if (request.getResponseBody() != null) {
            Log.e("MySpaceAuthActivity", "result = " + request.getResponseBody().toString());
            JSONObject mJsonObject = new JSONObject(request.getResponseBody());
            Integer result = mJsonObject.getInt("code");
            if (result == 200) {
                if (!mJsonObject.has("data")) {
                    return;
                }
                JSONObject _data = mJsonObject.getJSONObject("data");
                // Without a data object, or when JsonHelper.hasValue reports no message, the reply
                // is dropped without any toast.
                if (!JsonHelper.hasValue(_data, "message")) {
                    return;
                }
                JSONArray array = _data.getJSONArray("message");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String name = object.getString("name");
                    activity.pendingFiles.put(name, id);
                    // Names are inserted at index i, so the list keeps the server's order; a name
                    // that repeats overwrites its id in the map while the list gains another
                    // entry.
                    activity.pendingList.add(i, name);
                }

            } else {
                Toast.makeText(activity, mJsonObject.getString("msg"), 0).show();
            }
        }

    }

    @Override
    public void onFinish(HttpRequest request) {
    }

}
