/*
 * Sends disease-list HTTP requests for an activity through an HttpTaskHelper and turns the
 * finished responses into DiseaseItem lists. A caller fires sendDiseaseRequest or
 * sendDiseaseRequestWithParams with its own HttpCallback, and that callback later hands the
 * HttpRequest to parseDiseaseList or parseDiseaseListByCode, which expect two different JSON
 * shapes. Both return a list, possibly empty, only for a well-formed success response, and null
 * when the body is missing, the server reports failure or a JSONException is caught.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;

public class DiseaseListLoader {

    private HttpTaskHelper requester;

    private Activity activity;

    public DiseaseListLoader(Activity activity, HttpTaskHelper requester) {
        this.requester = requester;
        this.activity = activity;
    }

    /**
     * Expects {success:true, result:[{id,name,type}]}; with success false it toasts the server's
     * message and returns null.
     */
    public List<DiseaseItem> parseDiseaseList(HttpRequest request) {
        List<DiseaseItem> mDatalist = null;
        if (request.getResponseBody() == null) {
            ToastUtil.showToast(activity, "\u83b7\u53d6\u75be\u75c5\u5217\u8868\u5931\u8d25",
                    Toast.LENGTH_SHORT);
        } else {
            try {
                List<DiseaseItem> items = new ArrayList<DiseaseItem>();
                JSONObject jsObj = new JSONObject(request.getResponseBody());
                // getBoolean throws JSONException if success is missing or not boolean, which
                // lands in the catch and shows the generic failure toast.
                if (jsObj.getBoolean("success")) {
                    JSONArray resultArray = jsObj.optJSONArray("result");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject obj = resultArray.optJSONObject(i);
                        DiseaseItem item = new DiseaseItem();
                        // optString yields an empty string when a key is absent, so these fields
                        // are never null.
                        item.itemId = "" + obj.optString("id");
                        item.itemName = "" + obj.optString("name");
                        item.itemType = "" + obj.optString("type");
                        items.add(item);
                    }
                    mDatalist = items;
                } else {
                    // getString throws if message is absent, so the catch then replaces the server
                    // text with the generic failure toast.
                    ToastUtil.showToast(activity, ""
                                    + jsObj.getString("message"),
                            Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                ToastUtil.showToast(activity, "\u83b7\u53d6\u75be\u75c5\u5217\u8868\u5931\u8d25",
                        Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
        // An empty result array gives an empty list, not null, so callers can tell "no matches"
        // from failure.
        return mDatalist;
    }

    /**
     * Only forwards to the helper with the stored activity; parsing happens later in the caller's
     * callback.
     */
    public void sendDiseaseRequest(String url, int what, HttpCallback callback) {
        requester.sendRequest(activity, url, what, callback);
    }

    @SuppressWarnings("rawtypes")
    public void sendDiseaseRequestWithParams(String url, Map params, int what,
                                             HttpCallback callback) {
        requester.sendRequestWithParams(activity, url, params, what, callback);
    }

    /**
     * Reads a different shape, {code:200, data:{message:[{ID,Name}]}}; itemType stays null and no
     * toast is shown on failure.
     */
    public List<DiseaseItem> parseDiseaseListByCode(HttpRequest request) {
        List<DiseaseItem> mDatalist = null;
        if (request.getResponseBody() != null) {
            try {
                List<DiseaseItem> items = new ArrayList<DiseaseItem>();
                JSONObject jsObj = new JSONObject(request.getResponseBody());

                // optInt gives 0 for a missing code, so such a response returns null.
                if (jsObj.optInt("code") == 200) {
                    JSONObject data = jsObj.optJSONObject("data");
                    JSONArray resultArray = data.optJSONArray("message");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject obj = resultArray.optJSONObject(i);
                        DiseaseItem item = new DiseaseItem();
                        item.itemId = "" + obj.optString("ID");
                        item.itemName = "" + obj.optString("Name");
                        items.add(item);
                    }
                    mDatalist = items;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mDatalist;
    }

}
