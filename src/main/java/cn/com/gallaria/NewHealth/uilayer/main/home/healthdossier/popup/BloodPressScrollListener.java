/*
 * Forwards scale movement to the blood pressure activity, tagged with the index given at
 * construction so one activity can tell its scales apart.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScrollListener;

class BloodPressScrollListener implements ScrollListener {
    final int index;
    final BloodPressPopupActivity activity;

    BloodPressScrollListener(BloodPressPopupActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * Both the in-progress and the settled callback report the same way, so the activity is
     * updated while the scale moves and again when it stops.
     */
    @Override
    public void onScrolling(int count) {
        activity.onScaleChanged(index, count);
    }

    @Override
    public void onScrollChanged(int count) {
        activity.onScaleChanged(index, count);
    }
}
