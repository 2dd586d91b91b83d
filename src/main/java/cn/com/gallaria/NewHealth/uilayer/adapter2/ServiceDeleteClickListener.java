/*
 * Runs when the delete button of a service confirmation dialog is pressed. It closes the dialog,
 * reads the row index from the long-pressed row's tag, and takes that DeliveryOrder's personal
 * goods id. The id is posted as personalGoodsID to the delete endpoint, with a
 * ServiceDeleteCallback bound to the same index. A null id gives a failure toast and sends
 * nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.personal.DeliveryOrder;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class ServiceDeleteClickListener implements View.OnClickListener {

	final ServiceItemLongClickListener owner;
	final AppAlertDialog dialog;
	final View view;

	ServiceDeleteClickListener(ServiceItemLongClickListener owner,
			AppAlertDialog dialog, View view) {
		this.owner = owner;
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		int position = (Integer) view.getTag(R.id.tag_key_position);
		// The lookup uses the index stored by ServiceRecordAdapter.getView; an index outside items
		// throws IndexOutOfBoundsException.
		String personalGoodsId = ((DeliveryOrder) owner.adapter.items
				.get(position)).getPersonalGoodsId();
		if (personalGoodsId != null) {
			new HttpRequest(owner.adapter.context,
					"https://h.health-service.example/MemberGoods/DeleteMemberGoods")
					.addParam("personalGoodsID", personalGoodsId).postParsed(
							new ServiceDeleteCallback(this, position));
		} else {
			Toast.makeText(owner.adapter.context, "删除失败！", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
