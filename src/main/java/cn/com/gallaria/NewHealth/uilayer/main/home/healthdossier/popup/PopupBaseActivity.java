/*
 * Common base for the health-record popup screens. onCreate reads the launch extras and builds an
 * HttpTaskHelper that reports back to this activity. Taps above the popup close it, and finish can
 * hand a cached fragment back when a subclass enables that. The requesting flag blocks a second
 * requestData or submitData until onError or onFinish clears it; both then call
 * reloadAfterFailure, which dismisses the progress dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Map;

import org.json.JSONException;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;

public abstract class PopupBaseActivity extends BaseTitleActivity implements DialogInterface.OnCancelListener, HttpCallback {
	/**
	 * One cache shared by every popup activity, because getInstance keeps a single instance.
	 */
	public static PopupCache popupCache = PopupCache.getInstance();
	public String backTarget;
	public String recordId;
	protected int statusBarHeight;
	protected HttpTaskHelper presenter;
	protected boolean requesting;
	/**
	 * Vertical offset of the popup, taken from the launch intent and 0 when absent; together with
	 * statusBarHeight it marks the edge above which a release closes the popup.
	 */
	public int marginTop;

	protected final int defaultMarginTop = -100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		backTarget = intent.getStringExtra("back");
		presenter = new HttpTaskHelper(this, lockIfNeeded());
		recordId = getIntent().getStringExtra("ID");
		presenter.setResponseListener(this);

		marginTop = intent.getIntExtra("marginTop", 0);
		statusBarHeight = LayoutUtils.getStatusBarHeight(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onFragmentRestored(BaseRequestFragment fragment) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Subclass interception runs first. With marginTop 300 and a status bar 60 high, a release
		// at raw y 200 closes the popup, while one at 400 goes to the default handling.
		if (interceptTouch(event)) {
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP && event.getRawY() < marginTop + statusBarHeight) {
			// a tap above the popup area closes it
			finish();
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	public boolean interceptTouch(MotionEvent ev) {
		return false;
	}

	@Override
	public void finish() {
		KeyboardUtil.hideKeyboard(this);
		super.finish();
		// The fragment is removed from the cache as it is taken, so each key is restored at most
		// once; onFragmentRestored receives null if nothing was stored under backTarget.
		if (hasBackTarget() && backTarget != null) {
			BaseRequestFragment back = popupCache.take(backTarget);
			onFragmentRestored(back);
		}
	}

	protected boolean hasBackTarget() {
		return false;
	}

	@Override
	public void onStart2(HttpRequest request) {
		Log.i("HttpRequest", "doRequestStart -- " + request.getResponseBody());
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
	}

	@Override
	public void onError(HttpRequest request) {
		Log.i("HttpRequest", "doRequestFailure -- " + request.toString() + " --" + request.getResponseBody());
		requesting = false;
		reloadAfterFailure();
	}

	@Override
	public void onFinish(HttpRequest request) {
		Log.i("HttpRequest", "doRequestFinish -- " + request.toString() + " --" + request.getResponseBody());
		requesting = false;
		reloadAfterFailure();
	}

	public void reloadAfterFailure() {
		dismissProgress();
	}

	public void sendRequest(Activity activity, String url, Map keyValues, Map keyFiles, int tagName,
			HttpCallback listener) {
		presenter.uploadFiles(activity, url, keyValues, keyFiles, tagName, listener);
	}

	public void requestWithParams(String url, Map keyValues, int tagName, HttpCallback listener) {
		presenter.sendRequestWithParams(this, url, keyValues, tagName, listener);
	}

	public void showDialog(String tilte, String message) {
		showProgress(this, "", message);
	}

	public void showProgress(String message, boolean cancelable) {
		showCancelableProgress(this, "", message, cancelable);
	}

	public void requestData() {
		// Ignored while a request is in flight. Otherwise the flag is set before the progress
		// dialog and execute, and it stays set until onError or onFinish.
		if (!requesting) {
			requesting = true;

			showDialog("提示", "数据请求中，请稍后!");
			presenter.execute();
		}
	}

	public void submitData(Map keyValues, String message) {
		// Uses the same guard as requestData, showing a non-cancelable progress dialog and passing
		// the parameters to the helper.
		if (!requesting) {
			requesting = true;
			showProgress(message, false);
			presenter.setParams(keyValues);
		}
	}

	public String lockIfNeeded() {
		return "";
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
