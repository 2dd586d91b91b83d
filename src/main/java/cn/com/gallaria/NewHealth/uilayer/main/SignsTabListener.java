/*
 * Handles taps on HealthMonitorActivity's signs tabs. It stores the tapped view's Dailysigns tag
 * and selected-id tag on the activity, restyles the tabs, and loads chart data when both tags are
 * present. tabLayouts and tabTexts hold each tab's background layout and label, walked by index.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Dailysigns;

import java.util.ArrayList;

class SignsTabListener implements View.OnClickListener {

	final HealthMonitorActivity healthActivity;
	final ArrayList tabLayouts;
	final ArrayList tabTexts;
	
	SignsTabListener(HealthMonitorActivity healthActivity,
			ArrayList tabLayouts, ArrayList tabTexts) {
		this.healthActivity = healthActivity;
		this.tabLayouts = tabLayouts;
		this.tabTexts = tabTexts;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String tag = (String)v.getTag(R.id.tag_key_item_selected);
		healthActivity.selectedSigns = (Dailysigns)v.getTag();
		healthActivity.selectedId = tag;
		highlightTab(id);
		// A tab missing either tag is still highlighted but starts no chart request.
		if (healthActivity.selectedId != null && healthActivity.selectedSigns != null) {
			healthActivity.loadChartData(tag, healthActivity.selectedSigns.items);
		}
	}

	/**
	 * @param selectedIndex
	 */
	private void highlightTab(int selectedIndex) {
		/* 更新选中项的背景和文字颜色 */
		for (int i = 0; i < tabLayouts.size(); i++) {
			// The pressed style goes to the entry whose list index equals selectedIndex, which
			// onClick takes from the view id; every other entry gets the normal selector.
			if (i == selectedIndex) {
				((LinearLayout)tabLayouts.get(i))
				.setBackgroundResource(R.drawable.sign_item_bg_press);
			} else {
				((LinearLayout)tabLayouts.get(i)).
				setBackgroundResource(R.drawable.sign_item_selector);
			}
		}
		for (int j = 0; j < tabTexts.size(); j++) {
			// Labels follow the same index rule: the matching one turns yellow and the rest use
			// the default text color.
			if (j == selectedIndex) {
				((TextView)tabTexts.get(j)).setTextColor(
						healthActivity.getResources().getColor(
								R.color.yellow_f9426));
			} else {
				((TextView)tabTexts.get(j)).setTextColor(
						healthActivity.getResources().getColor(
								R.color.appoint_serviceitem_top_textcolor));
			}
		}
	}
	
}
