package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Shows a picture row's progress bar while its image loads, and hides it once a bitmap or a
 * failure reason arrives.
 */
class ProgressImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final DossierPopupAdapter adapter;
	final ProgressBar progressBar;

	ProgressImageListener(DossierPopupAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingCancelled(String loadingUri, View view) {
	}

	@Override
	public void onLoadingComplete(String loadingUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String loadingUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String loadingUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}
}
