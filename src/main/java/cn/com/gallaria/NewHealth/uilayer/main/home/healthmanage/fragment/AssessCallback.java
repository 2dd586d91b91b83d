/*
 * Handles the assessment-list request for an AssessFragment. On start it shows a progress dialog.
 * A successful response is turned into HealthItem entries stored on the fragment; the callback
 * then rebuilds the fragment's grid adapter and reveals its consult header. A network error or a
 * non-200 result code shows a toast instead.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.HealthItem;

import org.json.JSONException;
import org.json.JSONObject;

class AssessCallback implements HttpCallback {
    /**
     * The fragment whose assessList, consultView, adapter and progress dialog this callback
     * drives.
     */
    final AssessFragment fragment;

    AssessCallback(AssessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart2(HttpRequest request) {
        fragment.showProgress("", "正在请求服务器...");
    }

    @Override
    public void onError(HttpRequest request) {
        fragment.dismissProgress();
        // getActivity() is null once the fragment is detached, so the toast is skipped rather than
        // built without a context.
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), R.string.app_neterror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        // A null body is ignored, with no list and no toast; a malformed body or a missing "code"
        // throws JSONException to the caller.
        if (request.getResponseBody() != null) {
            JSONObject json = new JSONObject(request.getResponseBody());
            int state = json.getInt("code");
            if (state == 200) { // 获取成功
                JSONObject json2 = json.getJSONObject("data");
                fragment.assessList = HealthItem.parseList(json2);
                fragment.setupAdapter();
                fragment.consultView.setVisibility(View.VISIBLE);
            } else {  // 获取失败
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFinish(HttpRequest request) {
        fragment.dismissProgress();
    }
}
