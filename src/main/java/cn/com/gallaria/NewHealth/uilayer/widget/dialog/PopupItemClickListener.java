/*
 * Forwards a list click in LastVisitPopup to the caller's ItemPickListener, passing the popup's
 * visits list and the clicked position. It does not dismiss the popup.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final LastVisitPopup popup;
	final ItemPickListener listener;
	
	

	PopupItemClickListener(LastVisitPopup pop, ItemPickListener itemPickListener) {
		popup = pop;
		listener = itemPickListener;
	}
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long l) {
		listener.onItemPicked(popup.visits, position);
	}
}
