/*
 * Shows the weight for a scale position, built from the chart minimum, step value times position
 * and currentWeight, followed by Kg. Java adds the numeric terms left to right until the first
 * string operand.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

class WeightValueUpdater implements Runnable {
    final WeightPopupActivity activity;
    final int value;

    WeightValueUpdater(WeightPopupActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        activity.weightText.setText(activity.scrollChart.getMinValue()
                + (activity.scrollChart.getStepValue() * value) + activity.currentWeight + "Kg");
    }
}
