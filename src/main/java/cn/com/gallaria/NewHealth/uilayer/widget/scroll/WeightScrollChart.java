package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import android.content.Context;
import android.view.View;

/**
 * Ruler for the weight popup: one tick per step of the scale between the minimum and maximum
 * weight, read at the centre line.
 */
public class WeightScrollChart extends RulerScrollChart {

	public WeightScrollChart(View selfView, Context context) {
		super(selfView, context);
	}

	/**
	 * Distance in pixels between two ticks.
	 */
	public int getTickSpacing() {
		return tickSpacing;
	}

	/**
	 * Value one tick stands for.
	 */
	public float getStepValue() {
		return scale;
	}
}
