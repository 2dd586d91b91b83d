/*
 * Forwards a tap on the title-bar delete button to the page fragment at the activity's current
 * index, and that page decides whether to delete locally or on the server.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.support.v4.app.Fragment;
import android.view.View;

class DeleteClickListener implements View.OnClickListener{

	final ImageZoomingGroupActivity activity;
	
	DeleteClickListener(ImageZoomingGroupActivity activity){
		this.activity = activity;;
	}
	@Override
	public void onClick(View v) {
		// An empty list, or an index at or past the list size, does nothing.
		if(activity.currentIndex < activity.fragmentList.size()){
			Fragment toKill = (Fragment) activity.fragmentList.get(activity.currentIndex);
			if(toKill!=null){
				MedicaFragment fragment = (MedicaFragment) toKill;
				fragment.deleteMedica();
			}
		}
	}

}
