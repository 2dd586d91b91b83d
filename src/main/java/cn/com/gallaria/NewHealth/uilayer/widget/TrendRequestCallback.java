/*
 * HTTP callback for the trend request that maps the response onto TrendPopupWindow.showResult. A
 * null body becomes EMTPY, a JSON body with code 200 becomes SCCESS carrying data.message, and
 * anything else becomes ERROR.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

/**
 * @hide
 */
class TrendRequestCallback implements HttpCallback {

    final TrendPopupWindow popup;

    TrendRequestCallback(TrendPopupWindow trendPopupWindow) {
        this.popup = trendPopupWindow;
    }

    @Override
    public void onStart2(HttpRequest httpRequest) {

    }

    @Override
    public void onError(HttpRequest httpRequest) {
    	// A request failure shows the error state, whose retry action calls loadData again.
    	this.popup.showResult(LoadStatus.ERROR, null);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest) throws JSONException {
        if (httpRequest.getResponseBody()!=null) {
            // A body that is not valid JSON throws JSONException out of this method.
            JSONObject object = new JSONObject(httpRequest.getResponseBody());
            // optInt yields 0 when code is missing, so such responses fall through to ERROR.
            if(object.optInt("code")==200){
            	this.popup.showResult(LoadStatus.SCCESS, object.optJSONObject("data").optJSONArray("message"));
            }else{
            	this.popup.showResult(LoadStatus.ERROR, null);
            }
        }else{
        	this.popup.showResult(LoadStatus.EMTPY, null);
        }
    }

    @Override
    public void onFinish(HttpRequest httpRequest) {
        Log.i("HttpRequest", "doRequestFinish -- " + httpRequest.toString() + " --- " + httpRequest.getResponseBody());
    }
}
