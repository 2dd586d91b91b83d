/*
 * Runs when the user confirms cancelling a share in the dialog. It closes the dialog, takes the
 * account id of the item at the stored position and posts it as cardShareID to the cancel
 * endpoint, and CancelCallback handles the reply. A null id shows a failure toast instead.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.AccountInfo;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class CancelClickListener implements View.OnClickListener {

	final ShareListAdapter adapter;
	final AppAlertDialog dialog;
	/**
	 * The position of the long-pressed row; it indexes adapter.items when the button is pressed,
	 * not when the dialog opened.
	 */
	final int position;

	CancelClickListener(ShareListAdapter adapter, AppAlertDialog dialog, int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		String id = ((AccountInfo) adapter.items.get(position)).getAccountId();
			Log.e("walletdev", "cardShareID = " + id);
			if (id != null) {
				new HttpRequest(adapter.context, "https://app.health.example/MemberCard/CancelShareCard")
						.addParam("cardShareID", id).postParsed(new CancelCallback(this));
				Log.e("walletdev", "recordId = " + id);
			} else {
				Toast.makeText(adapter.context, "删除失败！", Toast.LENGTH_SHORT).show();
			}
	}


}
