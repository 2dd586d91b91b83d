/*
 * Turns a ruler position into an item value as min + scale × position. For example, min 30, scale
 * 1 and position 25 give 55. The value is written into the SignsItem the adapter uploads, and the
 * header is refreshed, both while scrolling and once the scroll settles; decimalPart is left
 * unchanged.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SignsItem;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.RulerScrollChart;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScrollListener;

class ScaleValueListener implements ScrollListener {
     final DailysignsAdapter adapter;
     final RulerScrollChart chart;
     final SignsItem item;

     ScaleValueListener(DailysignsAdapter adapter, RulerScrollChart chart, SignsItem item) {
    	 this.adapter = adapter;
    	 this.chart = chart;
    	 this.item = item;
     }

     @Override
     public void onScrolling(int position) {
        this.item.value = this.chart.getMinValue() + this.chart.getScale() * position;
        this.adapter.refreshValueText();
     }

     @Override
     public void onScrollChanged(int position) {
        this.item.value = this.chart.getMinValue() + this.chart.getScale() * position;
        this.adapter.refreshValueText();
     }
}
