package cn.com.gallaria.NewHealth.protocol.request;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;

class StreamCallbackAdapter extends com.b.a.a.g {
    final HttpRequest request;
    final HttpCallback callback;

    StreamCallbackAdapter(HttpRequest httpRequest, HttpCallback httpCallback) {
        request = httpRequest;
        callback = httpCallback;
    }

    @Override
    public void a() {
        callback.onStart2(request);
        super.a();
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
        request.setRequestCode(statusCode);
        request.handleResponse(responseBody);
        request.setResponseStream(responseBody);
        if (statusCode == 200) {
            try {
                callback.onSuccess(request);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFinish(request);
            }
        } else {
            callback.onError(request);
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        request.setRequestCode(statusCode);
        request.handleResponse(responseBody);
        callback.onError(request);

        Log.e("HttpRequest", request.context.getClass().getSimpleName() + "-requestCode = " + statusCode);

    }

    @Override
    public void b() {
        callback.onFinish(request);
        super.b();
    }

}
