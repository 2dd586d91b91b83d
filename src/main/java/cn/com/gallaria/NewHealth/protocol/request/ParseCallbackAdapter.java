/*
 * Bridges the async HTTP library's response handler to a ParseCallback for one HttpRequest. Each
 * response records its status on the request and goes through handleResponse, which may open the
 * login screen, before the callback runs.
 */
package cn.com.gallaria.NewHealth.protocol.request;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * @Description: An adapter class for {@link ParseCallback}
 */
class ParseCallbackAdapter extends com.loopj.android.http.AsyncHttpResponseHandler {
    final HttpRequest request;
    final ParseCallback callback;

    ParseCallbackAdapter(HttpRequest httpRequest, ParseCallback parseCallback) {
        request = httpRequest;
        callback = parseCallback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseEntity) {
        Log.e("HttpRequest", request.context.getClass().getSimpleName() + "-requestCode = " + statusCode);
        request.setRequestCode(statusCode);
        request.handleResponse(responseEntity);
        // A 200 response goes to onResult. Any other status, a JSONException from onResult, and
        // every failure are reported through the callback's onStart with the request.
        if (statusCode == 200) {
            try {
                callback.onResult(request);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onStart(request);
            }
        } else {
            callback.onStart(request);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        request.setRequestCode(statusCode);
        request.handleResponse(responseBody);
        // The status code and body are already recorded, so the callback can inspect them.
        callback.onStart(request);

        Log.e("HttpRequest", request.context.getClass().getSimpleName() + "-requestCode = " + statusCode);

    }

}
