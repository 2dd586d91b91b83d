/*
 * Toggles a service item when its view is clicked, then rebuilds the activity's serviceIds from
 * the set of selected tags.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

class SelectionClickListener implements View.OnClickListener {
	final AppointAddEditActivity activity;
	final ArrayList firstList;
	final ArrayList secondList;
	final ArrayList thirdList;
	final Map selectedMap;

	SelectionClickListener(AppointAddEditActivity activity, ArrayList firstList, ArrayList secondList, ArrayList thirdList, Map selectedMap) {
		this.activity = activity;
		this.firstList = firstList;
		this.secondList = secondList;
		this.thirdList = thirdList;
		this.selectedMap = selectedMap;
	}

	public void onClick(View v) {
		int id = v.getId();
		String tag = (String) v.getTag();
		activity.toggleServiceItem(id, firstList, secondList, thirdList);
		// selectedMap works as a set keyed by the view's tag, which must be a String: the first
		// click adds the tag and a second click removes it.
		if (!selectedMap.containsKey(v.getTag())) {
			selectedMap.put(tag, tag);
		} else {
			selectedMap.remove(v.getTag());
		}
		// serviceIds is cleared so that collectServiceIds rebuilds it from the current selection
		// alone.
		activity.serviceIds = "";
		activity.collectServiceIds(selectedMap);
	}
}
