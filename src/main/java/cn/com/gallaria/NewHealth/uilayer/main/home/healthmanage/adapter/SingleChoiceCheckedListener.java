/*
 * Keeps a single selection in MultiChoiceAdapter. Checking an option clears every flag, sets this
 * one, redraws the rows, stores the option's key as the item value, and asks StartAssessActivity
 * to lock if needed. The refresh runs on both checks and unchecks.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.widget.CompoundButton;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartAssessActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;

class SingleChoiceCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MultiChoiceAdapter adapter;
	final int position;

	SingleChoiceCheckedListener(MultiChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		if (isChecked) {
			adapter.resetChecked();
			adapter.checked.set(position, true);
			// The rows are separate RadioButtons with no shared group, so a redraw is needed for
			// the other rows to show as unchecked.
			adapter.notifyDataSetChanged();
			adapter.item.setValue(((IndicatorValue) adapter.item.getList().get(position)).getKey());
			((StartAssessActivity) adapter.activity).lockIfNeeded();
		} 
		adapter.refresh();
	}
}
