/*
 * Handles the confirm button of a delete dialog for a long-pressed row. It dismisses the dialog,
 * reads the record id and position held in the row's tags, and asks the owner's adapter to remove
 * the item at that position. When the id tag is null, it shows a deletion-failed toast instead.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DeleteClickListener implements View.OnClickListener {

    final View itemView;
    final AppAlertDialog dialog;
    final TaskItemLongClickListener owner;

    DeleteClickListener(TaskItemLongClickListener owner,AppAlertDialog dialog,View itemView){
        this.owner = owner;
        this.dialog = dialog;
        this.itemView = itemView;
    }
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        String recordId = (String) itemView.getTag(R.id.tag_key_record_id);
        int position = (Integer) itemView.getTag(R.id.tag_key_position);
        if (recordId != null) {
            this.owner.adapter.removeItem(position);
            return;
        }
        Toast.makeText(owner.adapter.context, "删除失败！", Toast.LENGTH_SHORT).show();
    }
}
