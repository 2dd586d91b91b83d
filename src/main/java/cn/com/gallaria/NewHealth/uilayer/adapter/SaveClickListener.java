/*
 * Starts the upload of every daily-sign value by calling the adapter's submit when the save row's
 * button is clicked.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
     final DailysignsAdapter adapter;

     SaveClickListener(DailysignsAdapter adapter) {
    	 this.adapter = adapter;
     }

     @Override
     public void onClick(View v) {
        adapter.submit();
     }
}
