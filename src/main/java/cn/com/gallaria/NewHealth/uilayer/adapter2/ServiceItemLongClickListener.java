/*
 * Handles a long press on a service row by building a confirmation dialog. The dialog's left
 * button is wired to a ServiceDeleteClickListener holding the pressed row view, which later
 * supplies the position tag.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class ServiceItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ServiceRecordAdapter adapter;

	ServiceItemLongClickListener(ServiceRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		AppAlertDialog dialog = new AppAlertDialog(adapter.context, true,
				true).setMessage("您确定要删除该服务吗？");
		dialog.setLeftClickListener(new ServiceDeleteClickListener(this,
				dialog, view));
		// Returning true consumes the long press, so no item click is delivered after it.
		return true;
	}
}
