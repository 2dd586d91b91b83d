/*
 * Minus button for scale row position, whose item is items[position - 1]. A whole-number item
 * scrolls its chart one step back, but not below 0. A decimal item lowers decimalPart by 0.1
 * instead, down to 0, and redraws the header; for example, 0.1 becomes 0.0 and 0.0 stays.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.scroll.RulerScrollChart;

class WeightReduceClickListener implements View.OnClickListener {
     final DailysignsAdapter adapter;
     final int position;
     final RulerScrollChart chart;

     WeightReduceClickListener(DailysignsAdapter adapter, int position, RulerScrollChart chart) {
    	 this.adapter = adapter;
    	 this.position = position;
    	 this.chart = chart;
     }

     @Override
     public void onClick(View v) {
        if (adapter.signs.items[position - 1].isDecimals == 0) {
           int pos = chart.getPosition() - 1;
           pos = pos >= 0 ? pos : 0;
           chart.scrollTo(pos);
        } else {
           adapter.signs.items[position - 1].decimalPart = adapter.adjustValue(adapter.signs.items[position - 1].decimalPart, -1);
           adapter.refreshValueText();
        }
     }
}
