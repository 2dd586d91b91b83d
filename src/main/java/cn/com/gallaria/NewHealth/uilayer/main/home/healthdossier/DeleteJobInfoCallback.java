/*
 * Handles the reply to a job-delete request sent by BaseInfoFragment, and only onFinish acts. It
 * closes the progress dialog; on code 200 it removes the current job's key from jobMap, recomputes
 * the chart range and toasts the server's data.message. Other codes toast the server's msg, and a
 * null or unparsable body toasts a delete-failure message.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

class DeleteJobInfoCallback
  implements HttpCallback
{
  final BaseInfoFragment fragment;

  DeleteJobInfoCallback(BaseInfoFragment paramBaseInfoFragment)
  {
    this.fragment = paramBaseInfoFragment;
  }

  @Override
  public void onError(HttpRequest paramHttpRequest)
  {
  }

  @Override
  public void onFinish(HttpRequest paramHttpRequest)
  {
    Log.i("HttpRequest", paramHttpRequest.toString() + paramHttpRequest.getResponseBody());
    this.fragment.dismissProgressDialog();
    JSONObject localJSONObject;
    if (paramHttpRequest.getResponseBody() != null)
    {
      try
      {
        localJSONObject = new JSONObject(paramHttpRequest.getResponseBody());
        if (localJSONObject.optInt("code") == 200)
        {
          // The key is found by matching currentJob, so nothing is removed when currentJob is not
          // in the map.
          Integer localInteger = this.fragment.findCurrentJobKey();
          if (localInteger.intValue() != -1)
            this.fragment.jobMap.remove(localInteger);
          this.fragment.updateScrollPosition();
          ToastUtil.showToast(this.fragment.getActivity(), localJSONObject.optJSONObject("data").optString("message") + "", 0);
          return;
        }
        ToastUtil.showToast(this.fragment.getActivity(), localJSONObject.optString("msg") + "", 0);
        return;
      }
      catch (JSONException localJSONException)
      {
        ToastUtil.showToast(this.fragment.getActivity(), "删除失败", 0);
        localJSONException.printStackTrace();
        return;
      }
    }
    ToastUtil.showToast(this.fragment.getActivity(), "删除失败", 0);
  }

  @Override
  public void onStart2(HttpRequest paramHttpRequest)
  {
  }

  @Override
  public void onSuccess(HttpRequest paramHttpRequest)
  {
  }
}
