/*
 * A tap handler for the zoomed-image screen. Any tap closes the activity with the zoom animation
 * pair, wherever it lands.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.util.Log;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.image.zooming.ViewTapListener;

/**
 * 图片放大界面点击事件.
 */
class ImageZoomListener implements ViewTapListener {
    /**
     * ImageZoomingActivity
     */
    final ImageZoomingActivity activity;

    ImageZoomListener(ImageZoomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View paramView, float paramFloat1, float paramFloat2) {
        this.activity.finish();
        // This is set right after finish so that the zoom_in/zoom_out pair replaces the default
        // exit transition.
        this.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        Log.i("ImageZoomingActivity", "zoom finish...");
    }
}
