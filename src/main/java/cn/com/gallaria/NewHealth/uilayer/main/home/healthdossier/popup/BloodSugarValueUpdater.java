/*
 * Shows the reading for a scale position as the chart minimum plus scale times position, cast to
 * int, with the activity's unit appended; with minimum 2, scale 0.5 and position 7 the sum 5.5 is
 * shown as 5.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

class BloodSugarValueUpdater implements Runnable {
    final int value;
    final BloodSugerPopupActivity activity;

    BloodSugarValueUpdater(BloodSugerPopupActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        activity.weightText.setText((int) (activity.chart.getMinValue() + (activity.chart.getScale() * value))
                + activity.unit);
    }
}
