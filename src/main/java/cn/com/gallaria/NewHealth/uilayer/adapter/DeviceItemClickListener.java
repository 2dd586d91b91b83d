/*
 * Item-click listener held by DeviceListAdapter. onItemClick does nothing, so row taps act only
 * through the adapter's onTouch.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
     final DeviceListAdapter adapter;

     DeviceItemClickListener(DeviceListAdapter adapter) {
    	this.adapter = adapter;
     }

     @Override
     public void onItemClick(AdapterView parent, View view, int position, long id) {
     }
}
