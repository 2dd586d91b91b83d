/*
 * Bridges the async HTTP library's response handler to an HttpCallback for requests sent by
 * HttpRequest.get. The response body is exposed on the request both as text and as an InputStream.
 */
package cn.com.gallaria.NewHealth.protocol.request;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;

class StreamCallbackAdapter extends com.loopj.android.http.AsyncHttpResponseHandler {
    final HttpRequest request;
    final HttpCallback callback;

    StreamCallbackAdapter(HttpRequest httpRequest, HttpCallback httpCallback) {
        request = httpRequest;
        callback = httpCallback;
    }

    @Override
    public void onStart() {
        // Start and finish go to the callback before the base handler's own processing.
        callback.onStart2(request);
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        request.setRequestCode(statusCode);
        request.handleResponse(responseBody);
        // The stream is set before the callback so getResponseStream works inside onSuccess.
        // Failures leave it untouched.
        request.setResponseStream(responseBody);
        // Only 200 is success. Other codes, and a JSONException from the callback's onSuccess, go
        // to onError.
        if (statusCode == 200) {
            try {
                callback.onSuccess(request);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(request);
            }
        } else {
            callback.onError(request);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        request.setRequestCode(statusCode);
        request.handleResponse(responseBody);
        callback.onError(request);

        Log.e("HttpRequest", request.context.getClass().getSimpleName() + "-requestCode = " + statusCode);

    }

    @Override
    public void onFinish() {
        callback.onFinish(request);
        super.onFinish();
    }

}
