/*
 * Handles taps on AllRecordAdapter rows by reading the position stored in the row's tag, recording
 * it in the hosting HistoryActivity and branching on the record's status. Appointment rows open
 * AppointDetailActivity and remove their red-dot topic. Service rows open ServiceDetailActivity,
 * unread message rows ask the adapter to mark them read, and task rows only get the shared
 * broadcast. A row without a position tag shows a parameter-error toast and nothing else.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.entity.personal.RecordDetail;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.detail.AppointDetailActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.detail.ServiceDetailActivity;

import org.json.JSONObject;

class AllRecordItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Gives direct access to the adapter's package-private context and records.
     */
    final AllRecordAdapter adapter;

    AllRecordItemClickListener(AllRecordAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The position i passed in is not used; the tag written by getView identifies the record
        // instead.
        Object obj = view.getTag(R.id.tag_key_position);
        if (obj != null) {
            // The tag holds the row's index in records. The context is then cast to
            // HistoryActivity, so this listener needs an adapter built with one.
            int position = (Integer) obj;
            ((HistoryActivity) adapter.context).setCurrentPosition(position);
            RecordDetail item = (RecordDetail) adapter.records.get(position);
            // getName() carries the record id here, used for the detail screen, the red-dot topic
            // and the read request.
            String recordId = item.getName();
            JSONObject data = item.getExtra();
            int type = item.getStatus();
            Log.e("AllRecordAdapter", "recordId = " + recordId);
            switch (type) {
                case 0:
                    String appointType = item.getSickness();
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    it.setClass(adapter.context, AppointDetailActivity.class);

                    // getSickness() selects the detail mode: "0", "1" and "4" pass through as the
                    // same numbers, and anything else, for example "3", becomes 2.
                    if (appointType.equals("0")) {
                        bundle.putInt("appointType", 0);
                    } else if (appointType.equals("1")) {
                        bundle.putInt("appointType", 1);
                    } else if(appointType.equals("4")){
                        bundle.putInt("appointType", 4);
                    } else {
                        bundle.putInt("appointType", 2);
                    }
                    bundle.putString("appointId", recordId);
                    bundle.putString("jsonData", data.toString());
                    it.putExtras(bundle);
                    adapter.context.startActivity(it);
                    ((Activity) adapter.context).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                    // The red-dot topic is removed after the detail screen starts. This case
                    // broadcasts here and again after the switch.
                    RedDotManager.removeTopicForItems(recordId,adapter,adapter.records);
                    RedDotManager.sendRedDotBroadcast(adapter.context);
                    break;
                case 1:
                    break;
                case 3:
                    // Only messages not yet visible send a request; a message already read gets
                    // just the broadcast.
                    if (!item.isVisible()) {
                        adapter.markMessageRead(recordId, position);
                    }
                    break;
                case 2:
                    // With a null id the service cannot be opened, so a parameter-error toast is
                    // shown instead.
                    if (recordId != null) {
                        Intent serviceIntent = new Intent(adapter.context ,ServiceDetailActivity.class);
                        Bundle serviceBundle = new Bundle();
                        serviceBundle.putString("serviceId", recordId);
                        serviceBundle.putString("personalGoodsId",item.getRemark());
                        serviceBundle.putString("jsonData", data.toString());
                        serviceIntent.putExtras(serviceBundle);
                        adapter.context.startActivity(serviceIntent);
                        ((Activity) adapter.context).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                    } else {
                        Toast.makeText(adapter.context, "参数异常！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // Sent for every status, task rows included, once per tap that found a position tag.
            RedDotManager.sendRedDotBroadcast(adapter.context);
            return;
        }
        Toast.makeText(adapter.context, "参数异常！", Toast.LENGTH_SHORT).show();
    }
}
