/*
 * Touch handler for a PhotoPickPopup: when a finger is released above the top of the
 * photo_pop_layout view, it dismisses the popup. It returns true, so it consumes every touch
 * event.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

class PhotoPopupTouchListener implements View.OnTouchListener {
	final PhotoPickPopup dialog;

	PhotoPopupTouchListener(PhotoPickPopup photoPickPopup) {
		dialog = photoPickPopup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int height = dialog.contentView.findViewById(R.id.photo_pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				dialog.dismiss();
			}
		}
		return true;
	}
}
