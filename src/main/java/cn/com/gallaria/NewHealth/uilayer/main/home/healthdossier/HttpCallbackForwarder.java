/*
 * Passes each of the four HttpCallback events unchanged to the BaseRequestFragment given at
 * construction, so that fragment's own onStart2, onSuccess, onError and onFinish handle the
 * request. A JSONException from onSuccess propagates to the caller.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import org.json.JSONException;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

class HttpCallbackForwarder
  implements HttpCallback
{
  final BaseRequestFragment fragment;

  HttpCallbackForwarder(BaseRequestFragment paramBaseRequestFragment)
  {
    this.fragment = paramBaseRequestFragment;
  }

  @Override
  public void onError(HttpRequest paramHttpRequest)
  {
    this.fragment.onError(paramHttpRequest);
  }

  @Override
  public void onFinish(HttpRequest paramHttpRequest)
  {
    this.fragment.onFinish(paramHttpRequest);
  }

  @Override
  public void onStart2(HttpRequest paramHttpRequest)
  {
    this.fragment.onStart2(paramHttpRequest);
  }

  @Override
  public void onSuccess(HttpRequest paramHttpRequest)
    throws JSONException
  {
    this.fragment.onSuccess(paramHttpRequest);
  }
}
