/*
 * Shows one image full screen in a zoomable PhotoView. The URL comes from the "imageUrl" extra,
 * and Universal Image Loader draws it with a placeholder drawable for the loading, empty-URL and
 * failure states. If the extra is missing, a toast reports bad data and the activity finishes. A
 * wake lock is taken through the shared WakeLockManager in onResume and released in onPause, and
 * the activity registers itself with ActivityCollector. The back key closes the screen with a zoom
 * animation, and the options menu handler switches zoom and scale type on photoAttacher.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.image.zooming.PhotoView;
import cn.com.gallaria.NewHealth.protocol.tools.image.zooming.PhotoViewAttacher;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageZoomingActivity extends FragmentActivity {
	
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private PhotoView photoView;
	private PhotoViewAttacher photoAttacher;

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

		super.onBackPressed();
	}
	
	/**
	 * Returns the "imageUrl" extra, or null when there are no extras or the key is absent.
	 */
	private String getImageUrl() {
		String imageUrl = null;

		Intent intent = getIntent();
		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("imageUrl")) {
					imageUrl = bundle.getString("imageUrl");
				}
			}
		}

		return imageUrl;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_imagezoom);
		
		// The same drawable is used for the loading, empty-URL and failure states; the two numbers
		// are passed through to StorageUtil.createRoundedOptions unchanged.
		DisplayImageOptions mOptions = StorageUtil.createRoundedOptions( 800, 0,
				R.drawable.default_load_image, R.drawable.default_load_image,
				R.drawable.default_load_image);
		
		photoView = (PhotoView) findViewById(R.id.imageShowView);
		String imgUrl = getImageUrl();
		if (imgUrl != null) {
			imageLoader.displayImage( imgUrl, photoView, mOptions);
		} else { // 异常处理
			Toast.makeText(getApplicationContext(), "数据异常！", Toast.LENGTH_SHORT)
					.show();
			finish();
			Log.i("ImageZoomingActivity", "zoom imgUrl is null...");
		}
		
		

		photoView.setOnViewTapListener(new ImageZoomListener( this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is displayed.
		return false;
	}

	@Override
	protected void onDestroy() {
		// The null check lets onDestroy finish normally when no attacher was set up.
		if (photoAttacher != null) {
			photoAttacher.cleanup();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true to consume the selection; unknown ids go to the
		// superclass.
		switch (item.getItemId()) {
		case R.id.menu_zoom_toggle:
			photoAttacher.setZoomable(!photoAttacher.isZoomable());
			break;
		case R.id.menu_scale_fit_center:
			photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			break;
		case R.id.menu_scale_fit_start:
			photoAttacher.setScaleType(ImageView.ScaleType.FIT_START);
			break;
		case R.id.menu_scale_fit_end:
			photoAttacher.setScaleType(ImageView.ScaleType.FIT_END);
			break;
		case R.id.menu_scale_fit_xy:
			photoAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
			break;
		case R.id.menu_scale_scale_center:
			photoAttacher.setScaleType(ImageView.ScaleType.CENTER);
			break;
		case R.id.menu_scale_scale_center_crop:
			photoAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;
		case R.id.menu_scale_scale_center_inside:
			photoAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Releasing here pairs with the acquire in onResume, so the lock is held only while the
		// activity is in the foreground.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}
}
