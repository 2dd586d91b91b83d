/*
 * Debounces gallery selection. Each new selection removes the previous load task if it is still
 * queued, then posts a new task for the latest position on the fragment's handler.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final HealthReportFragment fragment;

	GalleryItemSelectedListener(HealthReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		if (fragment.pendingSelection != null) {
			fragment.handler.removeCallbacks(fragment.pendingSelection);
			fragment.pendingSelection = null;
		}
		// The task is kept in the fragment so that the next selection can cancel it.
		fragment.pendingSelection = fragment.createSelectionRunnable(position);
		fragment.handler.post(fragment.pendingSelection);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
