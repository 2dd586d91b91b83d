/*
 * Scrolls the media strip to its end once the given view has grown wider than the strip.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

class MedicalRecordsScrollRunnable implements Runnable {
    final View view;
    final MedicalRecordsPopupAddRecodActivity activity;

    MedicalRecordsScrollRunnable(MedicalRecordsPopupAddRecodActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // With a strip 720 wide and a view 900 wide it scrolls to x 900; a view 600 wide leaves
        // the position alone.
        if (activity.mediaScroll.getWidth() < view.getWidth()) {
            activity.mediaScroll.smoothScrollTo(view.getWidth(), 0);
        }
    }
}
