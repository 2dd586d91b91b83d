/*
 * Sends HTTP requests through the app's HttpRequest class. Each instance keeps one request client
 * for a fixed URL. execute sends it as a GET, and setParams adds parameters and then sends it as a
 * POST. Both use the listener stored by setResponseListener, so that setter should run first. The
 * send and upload methods instead build a one-off request from the given URL and type and leave
 * the stored client untouched.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request;

import android.app.Activity;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;

import java.io.File;
import java.util.Map;

public class HttpTaskHelper {

	protected cn.com.gallaria.NewHealth.protocol.request.HttpRequest requestClient;
	private HttpCallback responseListener;

	public HttpTaskHelper(Activity activity, String url) {
		requestClient = new cn.com.gallaria.NewHealth.protocol.request.HttpRequest(activity, url);
	}

	public void execute() {
		requestClient.get(responseListener);
	}

	public void sendRequest(Activity activity, String Url, int type,
			HttpCallback asyncHttpResponseHandler) {

		new cn.com.gallaria.NewHealth.protocol.request.HttpRequest(activity, Url, type).get(asyncHttpResponseHandler);
	}

	public void sendRequestWithParams(Activity activity, String Url,
			Map params, int type,
			HttpCallback asyncHttpResponseHandler) {

		new cn.com.gallaria.NewHealth.protocol.request.HttpRequest(activity, Url, type)
				.addParams(params)
				.get(asyncHttpResponseHandler);
	}

	public void uploadFiles(Activity activity, String Url,
			Map<String, Object> params, Map<String, File> files, int type,
			HttpCallback asyncHttpResponseHandler) {

		// Parameters and files go on the same request, which is sent as a POST, while the other
		// one-off methods send a GET.
		new cn.com.gallaria.NewHealth.protocol.request.HttpRequest(activity, Url, type)
				.addParams(params)
				.addFiles(files)
				.post(asyncHttpResponseHandler);
	}

	//设置参数并发送请求
	public void setParams(Map<String, Object> params) {
		requestClient.addParams(params);
		requestClient.post(responseListener);
	}

	public void setResponseListener(HttpCallback listener) {
		this.responseListener = listener;
	}
}
