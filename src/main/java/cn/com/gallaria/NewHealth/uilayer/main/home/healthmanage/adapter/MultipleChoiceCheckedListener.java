/*
 * Handles check changes on multiple-choice rows. It records the new state, then rebuilds the
 * item's value as the comma-joined keys of all checked options. It also writes "1" or "0" into
 * each option's value, except the first option's. Checking an option whose value is empty stores
 * its position in adapter.count and notifies the activity. Checking any other option unchecks the
 * option at count.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.widget.CompoundButton;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;

/*多选监听器*/
class MultipleChoiceCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final MultipleChoiceAdapter adapter;
	final int position;

	MultipleChoiceCheckedListener(MultipleChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String options = "";
		if (isChecked) {
			// 选项值为空时记录当前位置并通知界面
			if (((IndicatorValue) adapter.item.getList().get(position)).getValue()
					.equals("")) {
				adapter.count = position;
				adapter.notifyActivity();
			} else {// 否则取消已记录位置的选中，再刷新当前列表
				// Clears the option remembered as the empty-value one, so it cannot stay checked
				// next to a regular option.
				adapter.checked.set(adapter.count, false);
			}
			adapter.notifyDataSetChanged();
		}
		// Set after the special cases, so this row's own state is what ends up in the list.
		adapter.checked.set(position, isChecked);
		for (int i = 0; i < adapter.checked.size(); i++) {
			if ((Boolean) adapter.checked.get(i))
				options += ((IndicatorValue) adapter.item.getList().get(i)).getKey() + ",";
			// Index 0 is skipped, so the first option keeps its own value.
			if (i > 0) {// 第一项需要特殊处理
				if ((Boolean) adapter.checked.get(i)) {
					((IndicatorValue) adapter.item.getList().get(i)).setValue("1");
				} else {
					((IndicatorValue) adapter.item.getList().get(i)).setValue("0");
				}
			}
		}
		// 更新选择
		adapter.item.setValue(options);
		adapter.refresh();
	}
}
