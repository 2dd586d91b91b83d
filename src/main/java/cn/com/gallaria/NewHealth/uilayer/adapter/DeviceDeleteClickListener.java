/*
 * Deletes the device row at the captured position. If the delete button is visible (0 is VISIBLE),
 * it is hidden (8 is GONE) and the adapter's expandedButton is cleared first.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;
import android.widget.Button;

class DeviceDeleteClickListener implements View.OnClickListener {
     final DeviceListAdapter adapter;
     final Button deleteButton;
     final int position;

     DeviceDeleteClickListener(DeviceListAdapter adapter, Button deleteButton, int position) {
    	 this.adapter = adapter;
    	 this.deleteButton = deleteButton;
    	 this.position = position;
     }

     @Override
     public void onClick(View v) {
       if (deleteButton.getVisibility() == 0) {
         deleteButton.setVisibility(8);
         adapter.expandedButton = null;
       }
       adapter.removeItem(position);
     }
}
