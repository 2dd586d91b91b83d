/*
 * Receives the reply to the read-message request sent by AllRecordAdapter.markMessageRead, holding
 * that adapter and the position of the tapped row.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.entity.personal.RecordDetail;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置消息已读请求的结果回调
 */
class DeleteResultCallback implements ParseCallback {

    final int position;
    final AllRecordAdapter adapter;

    DeleteResultCallback(AllRecordAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onStart(HttpRequest request) {
        Toast.makeText(adapter.context, "请求异常!", Toast.LENGTH_SHORT).show();
        Log.e("AllRecordAdapter", "result = " + request.toString());
    }

    @Override
    public void onResult(HttpRequest task) throws JSONException {
        Log.i("AllRecordAdapter", "result = " + task.getResponseBody());
        // A null body is ignored. Otherwise the body is parsed as JSON: code 200 marks the record
        // at the saved position visible, which hides its unread dot once the list redraws, and any
        // other code shows the server's msg text. A body that is not JSON or lacks code throws
        // JSONException to the caller.
        if (task.getResponseBody() != null) {
            JSONObject j = new JSONObject(task.getResponseBody());
            if (j.getInt("code") == 200) {
                RecordDetail item = (RecordDetail) adapter.records.get(position);
                item.setVisible(true);
                adapter.notifyDataSetChanged();
                adapter.listView.invalidate();
            } else {
                Toast.makeText(adapter.context, j.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
