/*
 * Plus button for scale row position, whose item is items[position - 1]. A whole-number item
 * scrolls its chart one step, capped at getValueCount. A decimal item instead raises decimalPart
 * by 0.1, up to 0.9, and redraws the header; for example, 0.8 becomes 0.9 and 0.9 stays 0.9.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.scroll.RulerScrollChart;

class WeightAddClickListener implements View.OnClickListener {
     final DailysignsAdapter adapter;
     final int position;
     final RulerScrollChart chart;

     WeightAddClickListener(DailysignsAdapter adapter, int position, RulerScrollChart chart) {
    	 this.adapter = adapter;
    	 this.position = position;
    	 this.chart = chart;
     }

     @Override
     public void onClick(View v) {
        if (adapter.signs.items[position - 1].isDecimals == 0) {
           int pos = chart.getPosition() + 1;
           int valueCount = chart.getValueCount();
           // Caps the next step at getValueCount, so at position 100 with 100 values the chart
           // stays put.
           pos = pos <= valueCount ? pos : valueCount;
           chart.scrollTo(pos);
        } else {
           adapter.signs.items[position - 1].decimalPart = adapter.adjustValue(adapter.signs.items[position - 1].decimalPart, 1);
           adapter.refreshValueText();
        }
     }
}
