package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.c.a.b.a.b;

/**
 * Shows the page's progress bar while loading, and hides it once a bitmap or a failure reason
 * arrives.
 */
class BannerLoadingListener implements com.c.a.b.a.e {

	final BannerPagerAdapter adapter;
	final ProgressBar progressBar;
	BannerLoadingListener(BannerPagerAdapter adapter, ProgressBar progressBar){
		this.adapter = adapter;
		this.progressBar = progressBar;
	}
	
	@Override
	public void b(String loadingUri, View view) {
	}

	@Override
	public void a(String loadingUri, View view,
			Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String loadingUri, View view,
			b failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String loadingUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

}
