/*
 * Receives the result of one page's Universal Image Loader request and maps it to that page's load
 * state. A bitmap means SCCESS, a null bitmap or a cancelled request means EMTPY, and a failed
 * request means ERROR.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.com.gallaria.NewHealth.uilayer.widget.LoadStatus;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener{

	final MedicaFragment fragment;
	
	ImageLoadListener(MedicaFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if(loadedImage!=null){
			// 以加载时使用的同一键缓存，便于下次命中~
			fragment.imageCache.putBitmap("" + fragment.medica.medicaNote, loadedImage);
			((ImageView) view)
					.setImageBitmap(loadedImage);
			// Marks the page SCCESS only after the bitmap has been set on the view.
			fragment.setLoadState(LoadStatus.SCCESS);
		}else{
			fragment.setLoadState(LoadStatus.EMTPY);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// The ERROR state is the one in which the page's RetryClickListener can start loadImage
		// again.
		fragment.setLoadState(LoadStatus.ERROR);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		fragment.setLoadState(LoadStatus.EMTPY);;
	}

}
