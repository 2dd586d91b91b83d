/*
 * Moves the tick as soon as a finger goes down on a row. On ACTION_DOWN it maps the touch point to
 * a list position, stores that option's name as selectedName and redraws. Returning false lets the
 * ListView still handle the click.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class SelectDialogTouchListener implements View.OnTouchListener {
	final SelectDialog dialog;
	final List items;

	SelectDialogTouchListener(SelectDialog sd, List list) {
		dialog = sd;
		items = list;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			int position = dialog.listView.pointToPosition((int) event.getX(),
					(int) event.getY());
			if (position != AdapterView.INVALID_POSITION) {
				dialog.selectedName = ((OptionItem) items.get(position)).getName()
						.toString();
			}
			dialog.adapter.notifyDataSetChanged();

		}
		return false;

	}
}
