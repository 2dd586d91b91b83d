/*
 * Handles a long press on a task row by building a cancel-confirmation dialog. Its left button is
 * wired to a DeleteClickListener given this listener, the dialog and the pressed row view.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class TaskItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final TaskRecordAdapter adapter;

	TaskItemLongClickListener(TaskRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		AppAlertDialog dialog = new AppAlertDialog(adapter.context, true,
				true).setMessage("您确定要取消该服务吗？");
		dialog.setLeftClickListener(new DeleteClickListener(this, dialog,
				view));
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
