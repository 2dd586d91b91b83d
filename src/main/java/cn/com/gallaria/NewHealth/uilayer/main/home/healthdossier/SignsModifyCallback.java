/*
 * Handles the reply to a request that submits an Identity for a BaseInfoFragment, keeping that
 * Identity to copy into the fragment on success. All handling happens in onFinish, and the other
 * callbacks do nothing. It closes the owner's progress dialog, then on code 200 updates the
 * owner's currentJob and shows a success toast. Otherwise it shows the server's msg, or a failure
 * toast when the body is null or is not valid JSON.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Identity;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SignsModifyCallback implements HttpCallback {
    final BaseInfoFragment owner;
    final Identity entity;

    SignsModifyCallback(BaseInfoFragment fragment, Identity identity) {
        this.owner = fragment;
        this.entity = identity;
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
        Log.i("HttpRequest", request.toString() + request.getResponseBody());
        this.owner.dismissProgressDialog();
        if (request.getResponseBody() != null) {
            try {
                JSONObject modifyRespJs = new JSONObject(request.getResponseBody());
                // optInt gives 0 when code is missing, so such a reply takes the msg path. If msg
                // is missing as well, getString throws, and the catch shows the failure toast.
                if (modifyRespJs.optInt("code") == 200) {
                    // The owner's currentJob takes the industry and org sent with the request, and
                    // only on code 200. Its id stays, since the submitted entry has none.
                    this.owner.currentJob.setIdentityNote(this.entity.getIdentityNote());
                    this.owner.currentJob.setIdentityName(this.entity.getIdentityName());
                    ToastUtil.showToast(this.owner.getActivity(), "修改成功", 0);
                    return;
                }
                ToastUtil.showToast(this.owner.getActivity(), "" + modifyRespJs.getString("msg"), 0);
            } catch (JSONException e) {
                ToastUtil.showToast(this.owner.getActivity(), "修改失败", 0);
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(this.owner.getActivity(), "修改失败", 0);
        }
    }
}
