/*
 * Opens AppointDetailActivity for a tapped AppointRecordAdapter row, using the position that
 * getView stored in the row's tag. The appointment's getApplyDate() chooses the appointType extra,
 * and getExtra() travels as a JSON string. Afterwards the red-dot topic for the id is removed and
 * a broadcast is sent. A NullPointerException anywhere in the handler, such as from a null type or
 * extra, is caught and printed, so the tap is dropped.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.entity.personal.Appointment;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.detail.AppointDetailActivity;

import org.json.JSONObject;

class AppointItemClickListener implements AdapterView.OnItemClickListener {

    final AppointRecordAdapter adapter;

    AppointItemClickListener(AppointRecordAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        try {
            Object obj = view.getTag(R.id.tag_key_position);
            if (obj != null) {
                // The position comes from the row tag. Only a HistoryActivity keeps the current
                // position; AppointRecordActivity uses this adapter too.
                int position = (Integer) obj;
                if (adapter.context instanceof HistoryActivity) ((HistoryActivity) adapter.context).setCurrentPosition(position);
                //预约项目对象
                Appointment item = (Appointment) adapter.records.get(position);

                String recordId = item.getId();
                // getApplyDate() carries the type: "0", "1" and "4" map to the same numbers, and
                // any other string maps to 2.
                String appointType = item.getApplyDate();
                int progress = item.getProgress();
                JSONObject data = item.getExtra();

                Intent it = new Intent();
                Bundle bundle = new Bundle();
                if (appointType.equals("0")){
                    bundle.putInt("appointType", 0);
                }else if (appointType.equals("1")) {
                    bundle.putInt("appointType", 1);
                } else if(appointType.equals("4")){
                    bundle.putInt("appointType", 4);
                } else {
                    bundle.putInt("appointType", 2);
                }
                it.setClass(adapter.context, AppointDetailActivity.class);
                bundle.putString("appointId", recordId);
                // A null getExtra() throws here, before any activity starts, and the catch below
                // absorbs it.
                bundle.putString("jsonData", data.toString());
                it.putExtras(bundle);
                adapter.context.startActivity(it);
                ((Activity) adapter.context).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                // Uses the list form of RedDotManager for this adapter, where the all-records
                // listener uses the per-item form.
                RedDotManager.removeTopicForList(recordId,adapter,adapter.records);
                RedDotManager.sendRedDotBroadcast(adapter.context);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
