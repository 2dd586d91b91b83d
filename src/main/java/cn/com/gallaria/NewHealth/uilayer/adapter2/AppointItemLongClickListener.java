/*
 * On long-press of an appointment row, builds a confirmation dialog asking whether to delete the
 * appointment. Its left button gets an AppointDeleteClickListener holding this listener, the
 * dialog and the pressed row view.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class AppointItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final AppointRecordAdapter adapter;

    AppointItemLongClickListener(AppointRecordAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        /*
         * 消除预约记录
         */
        AppAlertDialog dialog = new AppAlertDialog(adapter.context,true,true).setMessage("您确定要删除该预约吗？");
        dialog.setLeftClickListener(new AppointDeleteClickListener(this,dialog,view));
        // Returning true consumes the long-press, so no click follows it.
        return true;
    }
}
