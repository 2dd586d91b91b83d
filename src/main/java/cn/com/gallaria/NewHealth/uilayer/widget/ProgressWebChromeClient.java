/*
 * Mirrors a WebView's loading progress in the progress bar of the owning ProgressWebView.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {

	final ProgressWebView progressView;

	public ProgressWebChromeClient(ProgressWebView paramProgressWebView) {
		super();
		this.progressView = paramProgressWebView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is removed from the layout. Any lower value makes it visible again if it
		// was hidden and sets its level, so the bar returns for the next load.
		if (newProgress == 100) {
			progressView.progressBar.setVisibility(View.GONE);
		} else {
			if (progressView.progressBar.getVisibility() == View.GONE)
				progressView.progressBar.setVisibility(View.VISIBLE);
			progressView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
