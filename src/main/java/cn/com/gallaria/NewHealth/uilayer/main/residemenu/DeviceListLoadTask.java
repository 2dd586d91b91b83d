/*
 * Loads the device list off the UI thread and shows it in the list view of DeviceManageActivity.
 * doInBackground delegates to loadDevices, and onPostExecute delegates to showDevices. showDevices
 * then does one of three things: it toasts a network error, it builds a new adapter and stores it
 * on the activity, or it shows the empty-list message.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.uilayer.adapter.DeviceListAdapter;

import java.util.List;

class DeviceListLoadTask extends AsyncTask<Void, Integer, List> {
    final DeviceManageActivity activity;
    private boolean hasError = false;

    private Context context;

    private int loadMode;

    public DeviceListLoadTask(DeviceManageActivity params, Context context, int loadMode) {
        this.activity = params;
        this.context = context;
        this.loadMode = loadMode;
    }

    /**
     * Returns null, so showDevices shows the empty-list message unless hasError is set.
     */
    protected List loadDevices(Void... params) {
        return null;
    }

    protected void showDevices(List devices) {
        // The cases are chosen in order. The error toast comes first; then a non-null list, even
        // an empty one, gets a new adapter; and only null shows the empty message.
        super.onPostExecute(devices);
        if (this.hasError) {
            Toast.makeText(this.context, "网络异常!",
                    0).show();
        } else if (devices != null) {
            this.activity.deviceAdapter = new DeviceListAdapter(this.context, devices,
                    this.activity.deviceListView);
            this.activity.deviceListView.setAdapter(this.activity.deviceAdapter);
        } else {
            this.activity.deviceListView.setEmptyMessage("您目前没有监测设备\n请点击右上方的“+”添加申请。");
        }
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadDevices(params);
    }

    @Override
    protected void onPostExecute(List devices) {
        showDevices(devices);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.loadMode == 1) {
        }
    }
}
