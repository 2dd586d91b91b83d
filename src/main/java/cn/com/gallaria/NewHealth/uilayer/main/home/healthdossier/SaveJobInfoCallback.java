/*
 * Handles the reply to a job-add request, and only onFinish acts. On code 200 it takes the new
 * server id from data.message and makes the submitted job the fragment's currentJob. It then
 * stores that job in jobMap under currentYear and updates its end year, the span text and the
 * chart range. Other codes toast the server's msg, and a null body or bad JSON toasts an
 * add-failure message.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Identity;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

class SaveJobInfoCallback
  implements HttpCallback
{
  final BaseInfoFragment fragment;
  final Identity job;

  SaveJobInfoCallback(BaseInfoFragment paramBaseInfoFragment, Identity paramIdentity)
  {
    this.fragment = paramBaseInfoFragment;
    this.job = paramIdentity;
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
    if (paramHttpRequest.getResponseBody() != null)
    {
      try
      {
        JSONObject localJSONObject1 = new JSONObject(paramHttpRequest.getResponseBody());
        if (localJSONObject1.optInt("code") == 200)
        {
          // getJSONObject throws when data is missing, and that exception leads to the add-failure
          // toast below.
          JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
          String str = localJSONObject2.optString("message");
          this.fragment.currentJob = this.job;
          this.fragment.currentJob.setIdentityNo(str);
          // The key is currentYear when the reply arrives; it equals the job's start year as long
          // as the chart has not moved since collectJob built the job.
          this.fragment.jobMap.put(Integer.valueOf(this.fragment.currentYear), this.fragment.currentJob);
          this.fragment.fillEndTime(this.fragment.currentJob, this.fragment.currentYear);
          this.fragment.updateTimeText(this.fragment.currentJob);
          this.fragment.updateScrollPosition();
          ToastUtil.showToast((Activity)this.fragment.context, "添加成功", 0);
          return;
        }
        ToastUtil.showToast((Activity)this.fragment.context, localJSONObject1.getString("msg") + "", 0);
        return;
      }
      catch (JSONException localJSONException2)
      {
        ToastUtil.showToast((Activity)this.fragment.context, "添加失败", 0);
        localJSONException2.printStackTrace();
        return;
      }
    }
    ToastUtil.showToast((Activity)this.fragment.context, "添加失败", 0);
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
